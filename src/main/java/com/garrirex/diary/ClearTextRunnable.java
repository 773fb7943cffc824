/*
 * Empties the owner's oldpasswd field and resets its text colour to md_grey_500, taking the colour
 * from saveButton's resources.
 */
package com.garrirex.diary;

/**
 * 清空提示文本并恢复颜色
 */
class ClearTextRunnable implements java.lang.Runnable {
    final FirstFieldWatcher holder;

    ClearTextRunnable(FirstFieldWatcher param) {
        this.holder = param;
    }


    @Override
    public void run() {
        this.holder.owner.oldpasswd.setText("");
        this.holder.owner.oldpasswd.setTextColor(this.holder.owner.saveButton.getResources().getColor(R.color.md_grey_500));
    }
}
