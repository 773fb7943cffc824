/*
 * Click handler that hands control to the fragment's openGalleryForMoveIn and keeps no state of
 * its own.
 */
package com.garrirex.diary;

import android.view.View;

class ImageFragmentClick implements View.OnClickListener {
   final FragmentImageF fragment;

   ImageFragmentClick(FragmentImageF fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      this.fragment.openGalleryForMoveIn();
   }
}
