/*
 * Closes the diary footer popup and configures a PictureSelector model, started from the diary
 * activity, for the mime type from PictureMimeType.b().
 */
package com.garrirex.diary;

import android.view.View;

class DiaryPickAudioClick implements View.OnClickListener {
   final DiaryPopupOpen owner;

   DiaryPickAudioClick(DiaryPopupOpen owner) {
      this.owner = owner;
   }

    public void onClick(View view) {
        // The popup is dismissed first, using the window DiaryPopupOpen stored on the activity.
        this.owner.activity.popupWindow.dismiss();
        // This chain matches DiaryPickImageClick and DiaryPickVideoClick except for the mime type
        // and the values passed to d, g, b and a: here 10, false, 13 and 200.
        com.luck.picture.lib.PictureSelectionModel selectionModel = com.luck.picture.lib.PictureSelector.create(this.owner.activity).a(com.luck.picture.lib.config.PictureMimeType.b());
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
