/*
 * Click handler that calls the password controller's showFor with activity.confirmPassword when
 * its view is tapped.
 */
package com.garrirex.diary;

import android.view.View;

class MainSecondaryClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSecondaryClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordController.showFor(activity.confirmPassword);
    }
}
