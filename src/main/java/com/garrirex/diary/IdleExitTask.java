/*
 * Runnable whose only action is calling MainActivity.exitApp, so posting it to a handler ends the
 * app at that moment.
 */
package com.garrirex.diary;

class IdleExitTask implements Runnable {
        final BaseActivity activity;

        IdleExitTask(BaseActivity baseActivity) {
            activity = baseActivity;
        }

        @Override
        public void run() {
            MainActivity.exitApp();
        }
    }
