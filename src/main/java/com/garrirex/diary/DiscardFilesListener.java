/*
 * Handles the negative button of the exit confirmation dialog and discards unsaved media: it
 * deletes every file in the activity's video path list, empties all four media lists and finishes
 * the activity.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

import java.io.File;

class DiscardFilesListener implements DialogInterface.OnClickListener {
        final ExitButtonListener owner;

        DiscardFilesListener(ExitButtonListener listener) {
            owner = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            for (int index = 0; index < owner.menu.activity.videoPaths.size(); index++) {
                // The list is raw, so each entry is cast to String.
                File file = new File((String) owner.menu.activity.videoPaths.get(index));
                // Paths that are already gone are skipped, and the result of delete is ignored.
                if (file.exists()) {
                    file.delete();
                }
            }
            owner.menu.activity.videoPaths.clear();
            owner.menu.activity.mediaTags.clear();
            owner.menu.activity.mediaViews.clear();
            owner.menu.activity.mediaRows.clear();
            owner.menu.activity.finish();
        }
    }
