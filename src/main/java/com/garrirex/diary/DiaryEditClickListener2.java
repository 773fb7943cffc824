/*
 * Handles a view click by asking the diary edit activity to show its error dialog; it keeps only
 * that activity reference.
 */
package com.garrirex.diary;

import android.view.View;

class DiaryEditClickListener2 implements View.OnClickListener {
        final DiaryEditActivity activity;

        DiaryEditClickListener2(DiaryEditActivity editActivity) {
            activity = editActivity;
        }

        @Override
        public void onClick(View v) {
            activity.showErrorDialog();
        }
    }
