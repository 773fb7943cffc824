/*
 * Fetches a 200x200 bitmap of a URL through Glide and saves it to the adapter's current image
 * path. Glide's future get() blocks, so run() must be called off the main thread.
 */
package com.garrirex.skmj.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.garrirex.diary.MediaUtils;

import java.util.concurrent.ExecutionException;

class DiaryImageLoadTask implements Runnable {

	final GridDiaryAdapter adapter;
	final String url;

	DiaryImageLoadTask(GridDiaryAdapter adapter,String url){
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run(){
		try {
			RequestBuilder<Bitmap> requestBuilder = Glide.with(adapter.context)
					.asBitmap();
			FutureTarget<Bitmap> futureTarget = requestBuilder.load(url)
					.submit(200, 200);
			Bitmap thumbnail = futureTarget.get();
			// currentImagePath is read when the task runs, not when it is built.
			MediaUtils.saveBitmap(adapter.currentImagePath, thumbnail);
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
