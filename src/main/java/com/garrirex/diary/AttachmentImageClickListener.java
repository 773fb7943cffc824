/*
 * Forwards a click on a text row's attachment icon to the diary activity's delete dialog, passing
 * the icon and null as the second argument.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.ImageView;

class AttachmentImageClickListener implements android.view.View.OnClickListener {
  final ImageView imageView;
  final AddEditTextClickListener2 owner;

  AttachmentImageClickListener(AddEditTextClickListener2 owner, ImageView imageView) {
    this.owner = owner;
    this.imageView = imageView;
  }

  @Override
  public void onClick(View v) {
    owner.holder.activity.showDeleteDialog(imageView, null);
  }
}
