/*
 * Text watcher on the main activity's first PIN field. After each change it checks the last
 * character typed, and when that is not a digit or lowercase letter it shows a centered toast and
 * clears the field. Once six characters are present it stores them as savedPassword and posts
 * PasswordSetupTask 300 ms later.
 */
package com.garrirex.diary;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

class PinTextWatcher implements TextWatcher{
    int index;
    final MainActivity activity;
    PinTextWatcher(MainActivity activity){
        this.activity=activity;
        index=0;
    }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable s) {
        String originaltext=activity.firstPassword.getText().toString();
        int length=originaltext.length();
        String tempText=length>0?String.valueOf(originaltext.charAt(length-1)):"";

        MediaUtils mediaUtils=new MediaUtils();
        boolean isok=mediaUtils.isLowerAlphanumeric(tempText);
        if(!isok){
            Toast toast = Toast.makeText(activity, R.string.pin_char_invalid, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -70);
            toast.show();
            // Clearing the field calls this watcher again, now with empty text.
            activity.firstPassword.setText("");

        }
        if(activity.firstPassword.length() == 6){
            activity.savedPassword=activity.firstPassword.getText().toString();

            new Handler().postDelayed(new PasswordSetupTask(this),300);

        }
    }
}
