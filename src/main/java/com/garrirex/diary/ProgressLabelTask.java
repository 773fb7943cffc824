/*
 * Runnable that sets the video fragment's loading label to the restore prefix, the current
 * progress over the owner's total and a suffix, such as 3/10 between the two strings.
 */
package com.garrirex.diary;

class ProgressLabelTask implements Runnable {
        final MoveFilesRunnable owner;

        ProgressLabelTask(MoveFilesRunnable runnable) {
            owner = runnable;
        }

        @Override
        public void run() {
            String label = owner.video.getString(R.string.ready_to_restore) + owner.video.progress + "/" + owner.total + owner.video.getString(R.string.retrieved);
            owner.video.loadingText.setText(label);
        }
    }
