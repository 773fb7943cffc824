package com.garrirex.diary;

class ProgressLabelTask implements Runnable {
        final MoveFilesRunnable owner;

        ProgressLabelTask(MoveFilesRunnable runnable) {
            owner = runnable;
        }

        @Override
        public void run() {
            String label = owner.video.getString(2131755116) + owner.video.progress + "/" + owner.index + owner.video.getString(2131755109);
            owner.video.loadingText.setText(label);
        }
    }
