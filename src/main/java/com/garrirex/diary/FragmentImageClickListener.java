/*
 * Handles a click by forwarding it to the image fragment's pickImages method; it holds only the
 * fragment reference.
 */
package com.garrirex.diary;

import android.view.View;

class FragmentImageClickListener implements View.OnClickListener {
        final FragmentImage fragment;

        FragmentImageClickListener(FragmentImage image) {
            fragment = image;
        }

        @Override
        public void onClick(View v) {
            fragment.pickImages();
        }
    }
