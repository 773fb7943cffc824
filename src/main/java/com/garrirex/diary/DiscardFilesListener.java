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
            for (int index = 0; index < owner.menu.activity.itemTags.size(); index++) {
                File file = new File((String) owner.menu.activity.itemTags.get(index));
                if (file.exists()) {
                    file.delete();
                }
            }
            owner.menu.activity.itemTags.clear();
            owner.menu.activity.itemCount.clear();
            owner.menu.activity.contentLayout.clear();
            owner.menu.activity.itemViews.clear();
            owner.menu.activity.finish();
        }
    }
