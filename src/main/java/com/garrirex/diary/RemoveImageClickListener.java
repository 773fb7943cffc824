/*
 * Forwards a click on a row's remove icon to the editor activity's confirmDelete, passing the icon
 * and two nulls. The activity is reached through the AddEditTextClickListener that created the
 * icon.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

/**
 * 文本编辑图片删除监听类
 */
class RemoveImageClickListener implements View.OnClickListener {

   final ImageView image;
   final AddEditTextClickListener parent;
    RemoveImageClickListener(AddEditTextClickListener parent, ImageView imageView) {
        this.parent = parent;
        this.image = imageView;
    }

    @Override
    public void onClick(View v) {
        ShowPopupListener param = this.parent.holder;
        param.activity.confirmDelete(this.image, null, null);
    }
}
