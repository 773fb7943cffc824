/*
 * When item views exist, saves the diary with mode "y", sends both broadcasts with 1 and finishes;
 * otherwise it exits the app through MainActivity and then finishes.
 */
package com.garrirex.diary;

class FinishEditTask implements Runnable
{
    final DiaryEditActivity activity;

    FinishEditTask(DiaryEditActivity diaryEditActivity)
    {
        this.activity = diaryEditActivity;
    }

    public void run()
    {
        if (this.activity.itemViews.size() != 0)
        {
            this.activity.saveDiary("y");
            this.activity.sendImageOutBroadcast(1);
            this.activity.sendImageBroadcast(1);
            this.activity.finish();
            return;
        }
        MainActivity.exitApp();
        this.activity.finish();
    }
}
