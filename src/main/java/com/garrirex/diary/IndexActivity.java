/*
 * Launch screen that blocks startup until storage, phone-state and location permissions are
 * granted, then prepares local data and hands off to the main screen. onCreate styles the status
 * bar, sets up a screen monitor and a finish broadcast receiver, and calls requestPermissions,
 * which either runs initDatabaseAndFolders and posts a delayed launch task or asks for the missing
 * permissions. onRequestPermissionsResult, onActivityResult and the hint dialog's button all call
 * requestPermissions again, so the flow repeats until everything is granted or the denial dialog
 * is shown. onDestroy reads the user id again, deletes the 0xu2 folder and runs the MediaUtils
 * conversions in mode 1 followed by its encryption task.
 */
package com.garrirex.diary;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends AppCompatActivity implements View.OnClickListener,
        CenterDialog.OnDialogButtonListener {
    // 权限请求次数
    private int requestCount = 0;

    /**
     * 0 未知
     * 1 通过
     * 2 未通过
     */
    private int permissionState = 0;

    private String extraText = "";

    private String extraInfo = "";

    /**
     * User id from the first row of the id table, set in initDatabaseAndFolders and overwritten
     * with StoragePaths.getUserId() in onDestroy; stays null if the database file is missing or
     * the table is empty.
     */
    private String id;

    /**
     * Registered on each resume and unregistered in onDestroy; its IndexScreenFinisher listener is
     * set once in onCreate.
     */
    private ScreenStateMonitor screenMonitor;
    private int extraCount = 0;
    private int extraState = 0;
    /**
     * Permission hint dialog, built fresh on each showCenterDialog call; its confirm button comes
     * back through onButtonClick.
     */
    private CenterDialog centerDialog;

    /**
     * Finishes this activity when a broadcast with action com.garrirex.skmj.finish.index arrives;
     * registered in onCreate and unregistered in onDestroy.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.garrirex.skmj.finish.index", intent.getAction())) {
                IndexActivity.this.finish();
            }
        }
    }

    // 关闭页面的广播接收器
    private MsgReceiver msgReceiver;

    /**
     * 动态请求权限
     */
    private void requestPermissions(final int type) {
        // type 0 shows the hint dialog on the first attempt only; any other type, including the 1
        // that every caller in this class passes, goes straight to the system prompt with request
        // code 101.
        if (needsRuntimePermission()) {
            // 需要获取权限的列表
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            // 需要申请的权限
            List<String> needPermissions = new ArrayList<>();
            // Only permissions not yet granted are collected, so a repeat call asks for just the
            // missing ones.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(IndexActivity.this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permissions[i]);
                }
            }
            // 权限都通过了
            if (needPermissions.isEmpty()) {
                // Reached when all four are already granted, for example on a later launch;
                // permissionState 1 marks approval.
                permissionState = 1;
                // 检查数据库各目录等
                initDatabaseAndFolders();
                // The main screen opens after a fixed 1000 ms delay; the copy thread started by
                // initDatabaseAndFolders may still be running then.
                new Handler().postDelayed(new IndexOpenMain(this), 1000);
            } else {
                // 权限未通过
                if (type == 0) {
                    // With type 0, requestCount 0 means this is the first attempt, so the
                    // explanatory dialog is shown instead of the prompt.
                    if (requestCount == 0) {
                        // 弹出对话框
                        showCenterDialog();
                    } else {
                        // 申请权限
                        ActivityCompat.requestPermissions(IndexActivity.this,
                                needPermissions.toArray(new String[needPermissions.size()]), 101);
                    }
                } else {
                    // 申请权限
                    ActivityCompat.requestPermissions(IndexActivity.this,
                            needPermissions.toArray(new String[needPermissions.size()]), 101);
                }
                // Counted on every call that found a missing permission, whichever branch ran.
                requestCount++;
            }
            // 安卓6.0以下无需动态申请权限
        } else {
            // Below API 23 permissions are granted at install, so setup runs straight away; this
            // path posts IndexLaunchMain rather than IndexOpenMain.
            initDatabaseAndFolders();
            new Handler().postDelayed(new IndexLaunchMain(this), 1000);
        }
    }

    /**
     * 提示权限被拒绝
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_deny_info)
                .setMessage(R.string.request_manually_permission)
                .setPositiveButton(R.string.confirm, new OpenSettingsClick(this)).show();
    }

    /**
     * Does nothing unless the database file already exists; otherwise reads the id, makes sure the
     * folders 0xu1 to 0xu5 exist, runs both MediaUtils conversions in mode 0 with that id and
     * starts CopyFilesTask on a new thread with a cipher keyed by it.
     */
    private void initDatabaseAndFolders() {
        // 检查数据库
        File dbFile = new File(StoragePaths.databasePath);
        if (dbFile.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            // Only the first row of the id table is used; an empty table leaves id as it was.
            Cursor cursor = db.query("id", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getString(cursor.getColumnIndex("id"));
            }
            cursor.close();
            db.close();
            String filePath = StoragePaths.storageRoot + "/.skmj_files/files0/0xu1";
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdir makes one level only, so each of these folders is created only when files0
                // already exists.
                file.mkdir();
            }
            file = new File(StoragePaths.storageRoot + "/.skmj_files/files0/0xu2");
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(StoragePaths.storageRoot + "/.skmj_files/files0/0xu3");
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(StoragePaths.storageRoot + "/.skmj_files/files0/0xu4");
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(StoragePaths.storageRoot + "/.skmj_files/files0/0xu5");
            if (!file.exists()) {
                file.mkdir();
            }
            // Both conversions run on the calling thread, before the copy thread starts.
            new MediaUtils().convertFiles(0, id);
            new MediaUtils().convertFilesLegacy(0, id);
            try {
                // 复制文件
                DesFileCipher cipher = new DesFileCipher(id);
                new Thread(new CopyFilesTask(this, cipher)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isFlymeDevice() {
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display) && display.contains("Flyme")) {
            String[] versionParts = display.split(" ");
            for (int i = 0; i < versionParts.length; i++) {
                if (versionParts[i].matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On API 21 and later content is drawn under a transparent status bar; on 19 and 20 the
     * translucent flag is used instead; older versions are left unchanged.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 显示对话框
     */
    private void showCenterDialog() {
        centerDialog = new CenterDialog(this, R.layout.layout_permission_hint_dialog,
                new int[]{R.id.tv_confirm}, 1);
        centerDialog.setOnCenterItemClickListener(this);
        centerDialog.show();
    }

    /**
     * 对话框按钮点击事件
     */
    @Override
    public void onButtonClick(CenterDialog dialog, View view, String money) {
        // Only tv_confirm is handled; it calls requestPermissions with type 1, which goes to the
        // system prompt.
        switch (view.getId()) {
            case R.id.tv_confirm:
                requestPermissions(1);
                break;
        }
    }


    /**
     * 判断是否需要动态申请权限
     */
    public boolean needsRuntimePermission() {
        // Runtime permission prompts exist from API 23, Android 6.0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 resumes the permission flow only if overlay drawing is allowed, otherwise it
        // shows a toast with the literal text; code 3 always retries it.
        if (requestCode == 2) {
            if (Settings.canDrawOverlays(this)) {
                requestPermissions(1);
            } else {
                Toast.makeText(this, "requestCode ==2", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            requestPermissions(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar styling runs before super.onCreate and setContentView; the MIUI call is tried
        // on every device and simply returns false where the MIUI classes are absent.
        setStatusBarTransparent();
        setMiuiStatusBarDark(this, true);
        if (isFlymeDevice()) {
            setMeizuStatusBarDark(this, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        MainActivity.activities.add(this);
        screenMonitor = new ScreenStateMonitor(this);
        screenMonitor.setListener(new IndexScreenFinisher(this));
        // Starts the permission flow; with type 1 any missing permission goes straight to the
        // system prompt.
        requestPermissions(1);
        msgReceiver = new MsgReceiver();
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.garrirex.skmj.finish.index");
        registerReceiver(msgReceiver, finishFilter);
    }

    @Override
    protected void onDestroy() {
        // Overwrites id with StoragePaths.getUserId() before the mode-1 conversions and the
        // encryption task use it.
        id = StoragePaths.getUserId();
        FileUtils.deleteDirectory(StoragePaths.storageRoot + "/.skmj_files/files0/0xu2");
        new MediaUtils().convertFiles(1, id);
        new MediaUtils().convertFilesLegacy(1, id);
        new MediaUtils().runEncryptionTask(id);
        // The monitor and the receiver are released only after the file steps above have returned.
        screenMonitor.unregister();
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * 权限被拒绝后的处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Walks results in order: the first denial for which a rationale may still be shown
        // restarts requestPermissions and returns; a denial with no rationale shows the settings
        // dialog at most once per callback; any denial sets permissionState to 2.
        if (requestCode == 101) {
            int grantedCount = 0;
            // 只显示一次
            int showTimes = 0;
            for (int i = 0; i < grantResults.length; i++) {
                // 被拒绝
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 被拒绝
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 再次申请
                        requestPermissions(1);
                        return;
                    } else {
                        if (showTimes == 0) {
                            // All four requested permissions are listed here, so any denial
                            // without a rationale can trigger the dialog.
                            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                                    || permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                                showPermissionDeniedDialog();
                                showTimes++;
                            }
                        }
                    }
                    permissionState = 2;
                } else {
                    grantedCount++;
                    // 都允许了
                    if (grantedCount == grantResults.length) {
                        initDatabaseAndFolders();
                        new Handler().postDelayed(new StartMainTask(this), 1000);
                    }
                }
            }
        }
    }

    /**
     * Empty, so clicks routed here have no effect.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        // Screen monitoring starts on each resume, before super.onResume.
        screenMonitor.register();
        super.onResume();
    }

    /**
     * MIUI状态栏反色工具类
     */
    public static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        // Looks up MIUI's EXTRA_FLAG_STATUS_BAR_DARK_MODE by reflection and calls the window's
        // setExtraFlags(value, mask); returns false when there is no window or any reflection step
        // throws.
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Passing the flag as both value and mask sets it; passing 0 with the same
                    // mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }
            try {
                // On API 23 and later the standard light-status-bar flag is also set;
                // setSystemUiVisibility replaces the flags set earlier by setStatusBarTransparent,
                // so LAYOUT_STABLE is not kept when dark is true.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (dark) {
                        // 状态栏深色字体
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            } catch (Exception e) {

            }
            // Returns true once the MIUI call has succeeded, whatever happened in the API 23 step.
            return true;
        }
        return false;
    }

    private static boolean setMeizuStatusBarDark(Activity activity, boolean dark) {
        // Reads MEIZU_FLAG_DARK_STATUS_BAR_ICON and ORs it into the attributes' meizuFlags when
        // dark, masking it out otherwise; with bit 4 and flags 1 that gives 5 or 1. Any reflection
        // failure leaves result false.
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The modified attributes must be set back on the window for the flag to take
                // effect.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
