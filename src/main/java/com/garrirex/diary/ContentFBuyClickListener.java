/*
 * Dialog button handler that opens BuyActivity from the content activity; the dialog passed in and
 * the index of the clicked button are both ignored.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;

class ContentFBuyClickListener implements DialogInterface.OnClickListener {
    final ContentFActivity activity;

    ContentFBuyClickListener(ContentFActivity contentFActivity) {
        activity = contentFActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, BuyActivity.class);
        activity.startActivity(intent);
    }
}
