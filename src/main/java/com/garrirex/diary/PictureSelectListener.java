/*
 * Handles a click on the image picker in FragmentImage. When the fragment's content equals "f", it
 * opens image selection through PictureSelector, configured by a fixed chain of calls that
 * includes the fragment's spaceNo. For any other content it hands off to the fragment's
 * pickImagesLimited.
 */
package com.garrirex.diary;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

class PictureSelectListener implements View.OnClickListener {
    final FragmentImage fragment;

    PictureSelectListener(FragmentImage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.content.equals("f")) {
            // The model is built for the fragment with images as the mime type, and each call
            // below changes this same model object.
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this.fragment).a(com.luck.picture.lib.config.PictureMimeType.ofImage());
            pictureSelectionModel.d(50000);
            pictureSelectionModel.e(1);
            pictureSelectionModel.c(3);
            pictureSelectionModel.f(2);
            pictureSelectionModel.j(true);
            pictureSelectionModel.k(true);
            // d and f are each called twice, once with an int and once with a boolean, so these
            // are different overloads, not repeated settings.
            pictureSelectionModel.d(true);
            pictureSelectionModel.f(false);
            pictureSelectionModel.a(".JPEG");
            pictureSelectionModel.h(true);
            pictureSelectionModel.a(160, 160);
            pictureSelectionModel.c(false);
            pictureSelectionModel.b(false);
            pictureSelectionModel.n(true);
            pictureSelectionModel.g(false);
            pictureSelectionModel.e(true);
            pictureSelectionModel.a(false);
            pictureSelectionModel.l(true);
            pictureSelectionModel.m(true);
            pictureSelectionModel.i(false);
            // The fragment's spaceNo is the only value here that is not fixed, so the selection
            // depends on which space the fragment shows.
            pictureSelectionModel.g(this.fragment.spaceNo);
            pictureSelectionModel.b(100);
            pictureSelectionModel.a(189);
        } else {
            this.fragment.pickImagesLimited();
        }
    }
}
