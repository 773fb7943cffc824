/*
 * On click, runs a license check against the content activity: if it passes, the activity starts
 * its splash intent and closes itself; otherwise a long toast reports the invalid license.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.widget.Toast;

class ContentFPurchaseClickListener implements DialogInterface.OnClickListener {
    final ContentFActivity activity;

    ContentFPurchaseClickListener(ContentFActivity contentFActivity) {
        activity = contentFActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (new LicenseChecker().check(activity)) {
            activity.startActivity(activity.buildSplashIntent());
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.license_invalid, Toast.LENGTH_LONG).show();
        }
    }
}
