/*
 * Finishes the diary write screen: with at least one media view it saves the diary with "y", sends
 * both image broadcasts with 1 and closes; otherwise it calls MainActivity.exitApp first.
 */
package com.garrirex.diary;

class DiaryWriteFinishTask implements Runnable {
    final DiaryWriteActivity writeActivity;

    DiaryWriteFinishTask(DiaryWriteActivity activity) {
        writeActivity = activity;
    }

    @Override
    public void run() {
        if (writeActivity.mediaViews.size() != 0) {
            writeActivity.saveDiary("y");
            writeActivity.sendImageOutBroadcast(1);
            writeActivity.sendImageBroadcast(1);

            writeActivity.finish();

        } else {
            MainActivity.exitApp();
            writeActivity.finish();

        }
    }
}
