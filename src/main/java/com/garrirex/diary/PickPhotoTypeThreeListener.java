package com.garrirex.diary;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Same as type one, except for PictureMimeType.b() and the values false, 13 and 200.
 */
class PickPhotoTypeThreeListener implements View.OnClickListener {
    final ShowPopupListener holder;

    PickPhotoTypeThreeListener(ShowPopupListener holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        // The popup is dismissed before the picker opens.
        holder.activity.popupWindow.dismiss();
        PictureSelectionModel pictureSelectorStyle123 = PictureSelector
                .create(holder.activity)
                .a(PictureMimeType.b());
        pictureSelectorStyle123.d(10);
        pictureSelectorStyle123.e(1);
        pictureSelectorStyle123.c(3);
        pictureSelectorStyle123.f(2);
        pictureSelectorStyle123.j(true);
        pictureSelectorStyle123.k(true);
        pictureSelectorStyle123.d(true);
        pictureSelectorStyle123.f(true);
        pictureSelectorStyle123.a(".JPEG");
        pictureSelectorStyle123.h(true);
        pictureSelectorStyle123.a(160, 160);
        pictureSelectorStyle123.c(false);
        pictureSelectorStyle123.b(false);
        pictureSelectorStyle123.n(true);
        pictureSelectorStyle123.g(false);
        pictureSelectorStyle123.e(true);
        pictureSelectorStyle123.a(false);
        pictureSelectorStyle123.l(true);
        pictureSelectorStyle123.m(true);
        pictureSelectorStyle123.i(false);
        pictureSelectorStyle123.b(13);
        pictureSelectorStyle123.a(200);
    }
}
