/*
 * Popup entry that closes the popup and builds a PictureSelector model for the holder's activity
 * from PictureMimeType.b(), running the shared series of settings with its own values.
 */
package com.garrirex.diary;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Same as type one, except for PictureMimeType.b() and the values false, 13 and 200.
 */
class PickPhotoTypeThreeListener implements View.OnClickListener {
    /**
     * Popup listener whose activity owns the popup window and is the context given to
     * PictureSelector.
     */
    final ShowPopupListener holder;

    PickPhotoTypeThreeListener(ShowPopupListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        // The popup is closed first, so it is gone even if building the model throws.
        holder.activity.popupWindow.dismiss();
        PictureSelectionModel selectionModel = PictureSelector
                .create(holder.activity)
                .a(PictureMimeType.b());
        // Keep this sequence aligned with the type one and type two listeners; a shared change
        // must be copied to all three files.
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
        selectionModel.g(false);
        selectionModel.e(true);
        selectionModel.a(false);
        selectionModel.l(true);
        selectionModel.m(true);
        selectionModel.i(false);
        selectionModel.b(13);
        selectionModel.a(200);
    }
}
