/*
 * Popup entry that closes the popup and then builds a PictureSelector model for the holder's
 * activity from PictureMimeType.ofImage(), applying a fixed series of settings in order.
 */
package com.garrirex.diary;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class PickPhotoTypeOneListener implements View.OnClickListener {
    /**
     * Popup listener whose activity owns both the popup window and the context handed to
     * PictureSelector.
     */
    final ShowPopupListener holder;

    PickPhotoTypeOneListener(ShowPopupListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        // The popup is closed first, so it is gone even if building the model throws.
        holder.activity.popupWindow.dismiss();
        PictureSelectionModel selectionModel = PictureSelector
                .create(holder.activity)
                .a(PictureMimeType.ofImage());
        // PickPhotoTypeTwoListener and PickPhotoTypeThreeListener repeat this same call sequence
        // with a few other values, so a change meant for every picker must be made in all three
        // files.
        selectionModel.d(10);
        selectionModel.e(1);
        selectionModel.c(3);
        selectionModel.f(2);
        selectionModel.j(true);
        selectionModel.k(true);
        selectionModel.d(true);
        selectionModel.f(true);
        selectionModel.a(".JPEG");
        selectionModel.h(true);
        selectionModel.a(160, 160);
        selectionModel.c(false);
        selectionModel.b(false);
        selectionModel.n(true);
        selectionModel.g(true);
        selectionModel.e(true);
        selectionModel.a(false);
        selectionModel.l(true);
        selectionModel.m(true);
        selectionModel.i(false);
        selectionModel.b(11);
        selectionModel.a(198);
    }
}
