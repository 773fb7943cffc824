// Stand-in for the PictureSelector fork's com.luck.picture.lib.Z, its "open in WPS" helper. WPS Office
// (package cn.wps.moffice_eng, a host program) is asked to open the file and to broadcast when it saves
// ("cn.wps.moffice.file.save") and closes it ("cn.wps.moffice.file.close"); the listener hears both.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class Z {
    static final String WPS_PACKAGE = "cn.wps.moffice_eng";
    static final String ACTION_CLOSE = "cn.wps.moffice.file.close";
    static final String ACTION_SAVE = "cn.wps.moffice.file.save";

    /** Told when WPS closes the file (a()) and when it saves it (a(path)). */
    public interface b_2 {
        void a();

        void a(String path);
    }

    private final b_2 listener;
    private final Activity activity;

    /** The two strings and the flag (callers pass "", "", false) are not used by this stand-in. */
    public Z(b_2 listener, String first, String second, boolean flag, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /** Opens file in WPS and waits for its save/close broadcasts. */
    public void b(File file) {
        final Context app = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_SAVE.equals(intent.getAction())) {
                    listener.a(intent.getStringExtra("SavePath"));
                } else {
                    app.unregisterReceiver(this);
                    listener.a();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        filter.addAction(ACTION_SAVE);
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(WPS_PACKAGE);
        intent.setDataAndType(Uri.fromFile(file), PickerActivity.mimeOf(file.getName()));
        intent.putExtra("OpenMode", "Normal");
        intent.putExtra("SendCloseBroad", true);
        intent.putExtra("SendSaveBroad", true);
        intent.putExtra("ThirdPackage", activity.getPackageName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
