// Stand-in for Glide 4's com.bumptech.glide.RequestBuilder: decodes the model (a file path or a resource id)
// with BitmapFactory, synchronously, and hands the result to the ImageView (into) or to a FutureTarget (submit),
// telling the listener how the load ended.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class RequestBuilder<T> {
    private final Context context;
    private final Class<T> resourceClass;
    private Object model;
    private RequestOptions options = new RequestOptions();
    private RequestListener<T> listener;

    RequestBuilder(Context context, Class<T> resourceClass) {
        this.context = context;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(String path) {
        model = path;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options = requestOptions;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> requestListener) {
        listener = requestListener;
        return this;
    }

    public Target<T> into(ImageView view) {
        Target<T> target = new Target<T>() {
        };
        if (options.getScaleType() != null) {
            view.setScaleType(options.getScaleType());
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A view that is not yet measured is loaded at screen size right away; Glide waits until
        // the view is laid out and loads at its size.
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        try {
            T resource = decode(width, height, false);
            // The data source is always LOCAL and isFirstResource is always true here, whatever
            // the model.
            if (listener == null || !listener.onResourceReady(resource, model, target, DataSource.LOCAL, true)) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }
        } catch (GlideException e) {
            if (listener != null) {
                listener.onLoadFailed(e, model, target, true);
            }
        }
        return target;
    }

    public FutureTarget<T> submit(int width, int height) {
        Result<T> result = new Result<>();
        try {
            result.resource = decode(width, height, true);
            if (listener != null) {
                listener.onResourceReady(result.resource, model, result, DataSource.LOCAL, true);
            }
        } catch (GlideException e) {
            result.failure = e;
            if (listener != null) {
                listener.onLoadFailed(e, model, result, true);
            }
        }
        return result;
    }

    /** Decodes the model, sampled down near width x height; scaled to fit inside it when fit is set. */
    private T decode(int width, int height, boolean fit) throws GlideException {
        if (model == null) {
            throw new GlideException("Received null model");
        }
        // Any model that is not a resource id or an existing file fails, so URLs and content URIs
        // never load, whereas Glide fetches them.
        if (!(model instanceof Integer) && !new File(String.valueOf(model)).exists()) {
            throw new GlideException("File not found: " + model);
        }
        if (resourceClass == GifDrawable.class && !isGif()) {
            throw new GlideException("Not a GIF: " + model);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeModel(bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new GlideException("Failed to decode " + model);
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        while (width > 0 && height > 0
                && bounds.outWidth / (decodeOptions.inSampleSize * 2) >= width
                && bounds.outHeight / (decodeOptions.inSampleSize * 2) >= height) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeModel(decodeOptions);
        if (bitmap == null) {
            throw new GlideException("Failed to decode " + model);
        }
        if (fit && width > 0 && height > 0) {
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
            if (scaledWidth != bitmap.getWidth() || scaledHeight != bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
        }
        Object resource = bitmap;
        if (resourceClass == GifDrawable.class) {
            // Only the single frame BitmapFactory decoded is kept, so the GIF does not play;
            // Glide's GifDrawable decodes and animates every frame.
            resource = new GifDrawable(context.getResources(), bitmap);
        } else if (resourceClass == Drawable.class) {
            resource = new BitmapDrawable(context.getResources(), bitmap);
        }
        return resourceClass.cast(resource);
    }

    private Bitmap decodeModel(BitmapFactory.Options decodeOptions) {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model, decodeOptions);
        }
        return BitmapFactory.decodeFile(String.valueOf(model), decodeOptions);
    }

    private boolean isGif() {
        byte[] header = new byte[3];
        try (InputStream in = model instanceof Integer
                ? context.getResources().openRawResource((Integer) model)
                : new FileInputStream(String.valueOf(model))) {
            return in.read(header) == 3 && header[0] == 'G' && header[1] == 'I' && header[2] == 'F';
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The outcome of submit(): the load has already run, get() hands it over. */
    private static final class Result<R> implements FutureTarget<R> {
        R resource;
        GlideException failure;

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public R get() throws InterruptedException, ExecutionException {
            if (failure != null) {
                throw new ExecutionException(failure);
            }
            return resource;
        }

        @Override
        public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
            return get();
        }
    }
}
