/*
 * Handles a dialog button by running the license check on the activity: if it passes, the
 * activity's splash intent is started; otherwise a toast is shown, ContentActivity is opened with
 * an "r" extra and the activity finishes.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class ChongDongClickListener2 implements DialogInterface.OnClickListener
{
    final ChongDongActivity activity;

    ChongDongClickListener2(ChongDongActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (new LicenseChecker().isLicensed(this.activity)) {
            this.activity.startActivity(this.activity.createSplashIntent());
        } else {
            Toast.makeText(this.activity, R.string.realserial_text, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this.activity, ContentActivity.class);
            intent.putExtra("r", "r");
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
