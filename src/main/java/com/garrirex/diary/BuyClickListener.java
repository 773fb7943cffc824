/*
 * Dialog button listener that opens BuyActivity from the given ContentActivity. It ignores which
 * button was pressed, so any button wired to it acts the same.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;

class BuyClickListener implements DialogInterface.OnClickListener {
    ContentActivity activity;

    BuyClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, BuyActivity.class);
        activity.startActivity(intent);
    }
}
