/*
 * On tap, shows the hint view, posts HideViewRunnable to run after 2000 ms, decrypts the source
 * file to the target path if the target is missing, then passes the image view id, the activity's
 * audioMedia and 2 to PictureSelector.
 */
package com.garrirex.diary;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

class ShowDiaryImageClickListener implements View.OnClickListener {

    final TextView hintView;
    final String targetPath;
    final String sourcePath;
    final ImageView imageView;
    final ShowDiaryActivity activity;

    ShowDiaryImageClickListener(ShowDiaryActivity showDiaryActivity, TextView textView, String targetPath, String sourcePath, ImageView imageView) {
        activity = showDiaryActivity;
        hintView = textView;
        this.targetPath = targetPath;
        this.sourcePath = sourcePath;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        hintView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new HideViewRunnable(this), 2000);
        // An existing target is reused, so decryption happens only on the first tap or after the
        // target file has been removed.
        File file = new File(targetPath);
        if (!file.exists()) {
            File file2 = new File(sourcePath);
            if (file2.exists()) {
                try {
                    new DesFileCipher(activity.key).decryptFile(sourcePath, targetPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not decryption happened or succeeded.
        com.luck.picture.lib.PictureSelector.create(activity).a(imageView.getId(), activity.audioMedia, 2);
    }
}
