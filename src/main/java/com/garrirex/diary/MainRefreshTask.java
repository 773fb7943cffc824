package com.garrirex.diary;

class MainRefreshTask implements Runnable {
        final BaseActivity activity;

        MainRefreshTask(BaseActivity baseActivity) {
            activity = baseActivity;
        }

        @Override
        public void run() {
            MainActivity.exitApp();
        }
    }
