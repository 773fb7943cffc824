/*
 * Click listener bound to one image view: a click asks the edit activity to show its delete dialog
 * for that image, passing null as the second argument.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class DiaryImageClickListener2 implements View.OnClickListener{
    final DiaryEditActivity activity;
    final ImageView imageView;
    DiaryImageClickListener2(DiaryEditActivity activity,ImageView imageView){
        this.activity=activity;
        this.imageView=imageView;
    }
    public void onClick(View v) {
      activity.showDeleteDialog(imageView,null);
    }
}
