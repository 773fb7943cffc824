/*
 * Chooses the action by the fragment's contentType: for "f" it configures an image PictureSelector
 * started from the fragment itself, and for any other value it calls openGalleryForMoveOut.
 */
package com.garrirex.diary;

import android.view.View;

class ImageFragmentPickClick implements View.OnClickListener {
   final FragmentImageF fragment;

   ImageFragmentPickClick(FragmentImageF fragment) {
      this.fragment = fragment;
   }

    public void onClick(View view) {
        // contentType must be non-null, since equals is called on it.
        if (this.fragment.contentType.equals("f")) {
            // Compared with DiaryPickImageClick this chain differs in d (50000 instead of 10), f
            // (false instead of true), g (false), b (100) and a (189).
            com.luck.picture.lib.PictureSelectionModel selectionModel = com.luck.picture.lib.PictureSelector.create(this.fragment).a(com.luck.picture.lib.config.PictureMimeType.ofImage());
            selectionModel.d(50000);
            selectionModel.e(1);
            selectionModel.c(3);
            selectionModel.f(2);
            selectionModel.j(true);
            selectionModel.k(true);
            selectionModel.d(true);
            selectionModel.f(false);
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
            selectionModel.b(100);
            selectionModel.a(189);
        } else {
            this.fragment.openGalleryForMoveOut();
        }
    }
}
