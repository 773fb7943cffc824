/*
 * Opens the system details screen of this app itself, since the package: URI names the app's own
 * package.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝后打开本应用的设置页，返回时由 onActivityResult 的 requestCode 3 再次申请权限
 */
class OpenSettingsClick implements DialogInterface.OnClickListener {
    final IndexActivity activity;

    OpenSettingsClick(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Started for a result so IndexActivity's onActivityResult runs when the user leaves the
        // settings screen.
        activity.startActivityForResult(intent, 3);
    }
}
