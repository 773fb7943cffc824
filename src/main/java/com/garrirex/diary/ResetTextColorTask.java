package com.garrirex.diary;

class ResetTextColorTask implements Runnable {
    final PasswordSetupWatcher owner;

    ResetTextColorTask(PasswordSetupWatcher ownerPasswordSetupWatcher) {
        owner = ownerPasswordSetupWatcher;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.tipText.setTextColor(owner.owner.owner.activity.getResources().getColor(R.color.yellow));
        owner.owner.owner.activity.resetInput();
    }
}
