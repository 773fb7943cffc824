/*
 * Click handler that passes activity.firstPassword to the activity's password controller through
 * showFor.
 */
package com.garrirex.diary;

import android.view.View;

class MainCenterClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainCenterClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordController.showFor(activity.firstPassword);
    }
}
