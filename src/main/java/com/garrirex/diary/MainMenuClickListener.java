/*
 * Click handler that has the main activity's password controller show itself for the activity's
 * resetPassword value.
 */
package com.garrirex.diary;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener{
    final MainActivity activity;
    MainMenuClickListener(MainActivity activity){
        this.activity=activity;
    }
    public void onClick(View v) {

        activity.passwordController.showFor(activity.resetPassword);
    }
}
