/*
 * Ties an image view to the edit activity's delete dialog; the image captured at construction, not
 * the clicked view, is passed along with null.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryImageClickListenerAlt implements View.OnClickListener{
    final DiaryEditActivity activity;
    final ImageView imageView;
    DiaryImageClickListenerAlt(DiaryEditActivity activity,ImageView imageView){
        this.activity=activity;
        this.imageView=imageView;
    }
    public void onClick(View v) {
        activity.showDeleteDialog(imageView,null);
    }
}
