/*
 * Runs the entry screen, which asks for the existing PIN or sets up a first one depending on
 * whether the database file exists. On the login path, onCreate reads the user id, may run
 * checkLicense, and hands three table cursors to a text watcher. checkLicense decrypts stored
 * values with that id and may block the screen with a non-cancelable dialog. The static activities
 * list and exitApp finish every registered MainActivity and end the process. Receivers and the
 * screen monitor are paired across onCreate/onDestroy and onResume/onPause.
 */
package com.garrirex.diary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener, PasswordDialog.CenterItemClickListener {

    /**
     * showFor is called on it with whichever PIN field is currently active; it is dismissed in
     * onDestroy.
     */
    EditTextDialog passwordController;
    PasswordView confirmPassword;
    SQLiteDatabase database;
    /**
     * First PIN entry, compared by PasswordSetupWatcher with the confirmation typed into
     * resetPassword.
     */
    String savedPassword;
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView loginButton;
    /**
     * Each MainActivity adds itself here in onCreate; exitApp finishes every entry before ending
     * the process.
     */
    public static List<Activity> activities = new LinkedList<>();
    TextView titleText;
    TextView tipText;
    PasswordView firstPassword;
    PasswordView resetPassword;
    /**
     * Created in onCreate with a MainScreenFinisher listener, registered in onResume and
     * unregistered in onDestroy.
     */
    private ScreenStateMonitor screenMonitor = null;
    /**
     * Value of the id column from the first row of table id; checkLicense uses it as the DES key
     * for every value it decrypts.
     */
    String userId;
    int spaceNo = 0;
    String typeName;
    String spaceName;
    MyApplication app = null;
    /**
     * Time of the last back press that showed the exit tip; 0 until the first press.
     */
    private long lastBackTime = 0;
    /**
     * Decrypted sex and grade from table id; gradeLevel is grade parsed as an int and picks which
     * license dialog appears.
     */
    private String sexValue = "";
    String gradeValue = "";
    int gradeLevel = 0;
    /**
     * Parsed from the decrypted file_type.type_name and read only when gradeLevel is 0.
     */
    int typeLevel = 0;
    private PasswordDialog menuDialog;
    /**
     * Current time in milliseconds, captured by checkLicense and compared with the stored time.
     */
    private long nowTime;

    private MsgReceiver msgReceiver;

    @Override
    public void onClick(View view) {
        // The reset and login views open the dialog with two title rows and mode 8. The primary
        // button opens it with the OK and close buttons, one title and mode 3. Item clicks return
        // through this activity as the CenterItemClickListener.
        switch (view.getId()) {
            case R.id.tv_reset:
            case R.id.tv_on_password:
                menuDialog = new PasswordDialog(MainActivity.this, R.layout.skmj_attachment_menu_layout, new int[]{R.id.tv_title1, R.id.tv_title2}, 8);
                menuDialog.setOnCenterItemClickListener(this);
                menuDialog.show();
                break;
            case R.id.textView:
                menuDialog = new PasswordDialog(MainActivity.this, R.layout.skmj_attachment_menu_layout, new int[]{R.id.btn_centerdialog_ok, R.id.btn_centerdialog_close, R.id.tv_title1}, 3);
                menuDialog.setOnCenterItemClickListener(this);
                menuDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen and status bar styling are applied before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skmj_sy2_layout);

        app = (MyApplication) getApplication();
        activities.add(MainActivity.this);

        screenMonitor = new ScreenStateMonitor(this);
        screenMonitor.setListener(new MainScreenFinisher(this));

        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.finish");
        // Lets any sender of this action close this screen; it is unregistered in onDestroy.
        registerReceiver(msgReceiver, intentFilter);

        primaryButton = findViewById(R.id.textView);
        primaryButton.setOnClickListener(this);

        secondaryButton = findViewById(R.id.tv_reset);
        loginButton = findViewById(R.id.tv_on_password);
        secondaryButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        confirmPassword = findViewById(R.id.skmj_in_password);
        firstPassword = findViewById(R.id.skmj_pw);
        resetPassword = findViewById(R.id.skmj_reset);

        tipText = findViewById(R.id.skmj_show_txt);
        titleText = findViewById(R.id.skmj_please_enter_txt);

        passwordController = new EditTextDialog(this);

        if (null != firstPassword) {
            firstPassword.setOnClickListener(new MainCenterClickListener(this));
        }

        // 0 unless the starting intent set it; only 0 runs the license check.
        int flag = getIntent().getIntExtra("flag", 0);

        File databaseFile = new File(StoragePaths.databasePath);
        // An existing database file selects the login field; without it the first-run PIN setup is
        // shown.
        if (databaseFile.exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            // The three cursors are not closed here; they are passed to PasswordWatcher below.
            Cursor cursor = database.query("id", null, null, null, null, null, null, null);
            Cursor cursor1 = database.query("idf", null, null, null, null, null, null, null);
            Cursor cursor2 = database.query("idmore", null, null, null, null, null, null, null);
            // Reads the first row of id, which PasswordSetupWatcher inserts when it creates this
            // file.
            cursor.moveToFirst();
            // Must be set before checkLicense, which uses userId as its decryption key.
            userId = cursor.getString(cursor.getColumnIndex("id"));

            boolean dialogShown = false;
            if (flag == 0) {
                // true means a blocking license dialog is on screen, so the PIN input below is not
                // opened over it.
                dialogShown = checkLicense();
            }

            titleText.setVisibility(View.VISIBLE);
            confirmPassword.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);

            if (null != confirmPassword) {
                confirmPassword.setOnClickListener(new MainSecondaryClickListener(this));
            }

            firstPassword.setVisibility(View.GONE);
            findViewById(R.id.skmj_show_txt).setVisibility(View.GONE);
            if (!dialogShown) {
                passwordController.showFor(confirmPassword);
            }
            confirmPassword.setText("");
            // Every change to the login field goes to PasswordWatcher, together with the open
            // cursors.
            confirmPassword.addTextChangedListener(new PasswordWatcher(this, cursor, cursor1, cursor2));
        } else {
            // First run: the reset link is shown, the primary button is hidden and PinTextWatcher
            // takes the first PIN.
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.GONE);
            passwordController.showFor(firstPassword);
            firstPassword.addTextChangedListener(new PinTextWatcher(this));
        }
    }


    @Override
    protected void onDestroy() {
        // Releases what onCreate set up (the dialog, screen monitor and broadcast receiver) before
        // the base teardown.
        passwordController.dismiss();
        screenMonitor.unregister();

        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackPress instead of the base handler; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // Removes the home receiver that onResume registered, keeping the registrations paired.
        unregisterHomeWatcher(this);
        super.onPause();
        // After pausing, asks the ActivityManager to bring this activity's task back to the front
        // with no extra flags.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onResume() {
        // Clears any typed PIN each time the screen comes back.
        confirmPassword.setText("");

        registerHomeWatcher(this);
        screenMonitor.register();

        super.onResume();
    }


    public static void exitApp() {

        // Deletes the 0xu2 directory, then runs the three MediaUtils passes with 1 and the current
        // user id. It finishes each listed MainActivity and ends the process.
        String id = StoragePaths.getUserId();

        FileUtils.deleteDirectory(StoragePaths.storageRoot + "/.skmj_files/files0/0xu2");
        new MediaUtils().convertFiles(1, id);
        new MediaUtils().convertFilesLegacy(1, id);
        new MediaUtils().runEncryptionTask(id);

        for (Activity activity : activities) {
            activity.finish();
        }

        // System.exit terminates the VM, so callers get no code run after exitApp returns.
        System.exit(0);

    }

    private boolean needLogo() {
        return false;
    }

    private boolean isCustomSkipButton() {
        return true;
    }

    /**
     * Builds the SplashActivity intent from fixed values: pos_id from getPositionId, need_logo
     * false, need_start_demo_list false and custom_skip_btn true.
     */
    final Intent createSplashIntent() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("pos_id", getPositionId());
        intent.putExtra("need_logo", needLogo());
        intent.putExtra("need_start_demo_list", false);
        intent.putExtra("custom_skip_btn", isCustomSkipButton());
        return intent;
    }

    private String getPositionId() {
        return "YOUR_POS_ID";
    }

    /**
     * Returns true only when it has shown one of three non-cancelable dialogs. sgrade becomes 1
     * only while the time stored in file_type.type_nickname is at or after now; "1", a past time
     * or a failed decrypt or parse leaves 0. If sex is not "1" and sgrade is 0, a valid
     * LicenseChecker opens the splash. Otherwise gradeLevel 0 leads to the type dialogs and any
     * other grade to the renew dialog. Example with setup values sex "0", type_nickname "1", grade
     * "3" and an invalid license: the renew dialog shows 3.
     */
    private boolean checkLicense() {
        Long time = 1L;

        nowTime = System.currentTimeMillis();
        // Any value whose decimal length is not 13 is multiplied by 1000 before the comparison.
        if (String.valueOf(nowTime).length() != 13) {
            nowTime = nowTime * 1000;
        }

        int sgrade = 0;

        // Opens a second handle on the same file, separate from the onCreate field. The splash
        // path closes it here, and the dialog paths hand it to their listeners.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        Cursor cursor = database.query("id", new String[]{"id", "sex", "grade"}, null, null, null, null, null, null);
        Cursor cursor1 = database.query("file_type", new String[]{"type_nickname"}, null, null, null, null, null, null);

        if (cursor1.moveToFirst()) {
            String phoneTime = cursor1.getString(cursor1.getColumnIndex("type_nickname"));
            try {
                DesFileCipher desFileCipher = new DesFileCipher(userId);
                // The literal "1" sets sgrade 0 without parsing; any other value is parsed as a
                // millisecond time.
                String password = desFileCipher.decryptString(phoneTime, userId);
                if (password.equals("1")) {
                    sgrade = 0;
                } else {
                    time = Long.parseLong(password);

                    // Example: a stored 1700000000000 and now 1600000000000 give sgrade 1, which
                    // skips every branch below and returns false.
                    if (nowTime > time) {
                        sgrade = 0;
                    } else {
                        sgrade = 1;
                    }
                }
                cursor1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (cursor.moveToFirst()) {
            sexValue = cursor.getString(cursor.getColumnIndex("sex"));
            gradeValue = cursor.getString(cursor.getColumnIndex("grade"));
        }
        cursor.close();
        // Decryption failures are only logged and leave the stored text in place. The parse below
        // then throws NumberFormatException if that text is not an integer.
        try {
            DesFileCipher desFileCipher = new DesFileCipher(userId);
            sexValue = desFileCipher.decryptString(sexValue, userId);
            gradeValue = desFileCipher.decryptString(gradeValue, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gradeLevel = Integer.parseInt(gradeValue);

        // sex "1" or sgrade 1 bypasses every check and returns false, so onCreate opens the PIN
        // input.
        if (!sexValue.equals("1")) {
            if (sgrade != 1) {
                LicenseChecker checker = new LicenseChecker();
                if (checker.isValid(this)) {
                    database.close();
                    startActivity(createSplashIntent());
                } else {
                    if (gradeLevel == 0) {
                        Cursor cursor2 = database.query("file_type", new String[]{"id", "type_name"}, null, null, null, null, null, null);
                        if (cursor2.moveToFirst()) {
                            typeName = cursor2.getString(cursor2.getColumnIndex("type_name"));
                            try {
                                DesFileCipher desFileCipher = new DesFileCipher(userId);
                                typeName = desFileCipher.decryptString(typeName, userId);
                                typeLevel = Integer.parseInt(typeName);
                                cursor2.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (typeLevel == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // With type level 0, the positive button goes to LaunchOrExitListener
                            // and the neutral one to DeleteConfirmListener; both get the open
                            // database.
                            builder.setMessage(R.string.skmj_typelevel_finish_tips).setPositiveButton(R.string.skmj_upgrade_title, new LaunchOrExitListener(this, database)).setNeutralButton(R.string.skmj_exit_title, new DeleteConfirmListener(this, database));
                            builder.setCancelable(false);
                            builder.show();
                            return true;


                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // The message is the tip resource followed by the number; for example,
                            // typeLevel 2 appends "2".
                            builder.setMessage(getString(R.string.skmj_typelevel_tip) + typeLevel).setPositiveButton(R.string.skmj_buy_more, new TypeUpdateClickListener(this, database)).setNeutralButton(R.string.skmj_exit_title, new CloseAndFinishListener(this, database));
                            builder.setCancelable(false);
                            builder.show();
                            return true;

                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // The message places gradeLevel between two string resources; only the
                        // renew button's listener receives the database.
                        builder.setMessage(getString(R.string.skmj_license_finish_tips1) + gradeLevel + getString(R.string.skmj_license_finish_tips2)).setPositiveButton(R.string.skmj_renew, new GradeDecrementListener(this, database)).setNeutralButton(R.string.skmj_exit_title, new ExitDialogClickListener(this));
                        builder.setCancelable(false);
                        builder.show();
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 设置状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupStatusBar() {
        // On API 21 and later the status bar is transparent with the layout drawn beneath it. API
        // 19 and 20 use the translucent status flag instead. Older releases are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Finishes only the MainActivity that registered it, when the finish action arrives.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.finish")) {
                finish();
            }
        }
    }


    public void handleBackPress() {


            // Two presses within 2000 ms exit. A press at 0 ms shows the tip, and a second at 1500
            // ms calls exitApp. A second press at 2500 ms only shows the tip again and restarts
            // the window.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                showToast(getString(R.string.skmj_back_tip));
                lastBackTime = System.currentTimeMillis();
            } else {
                exitApp();

            }


    }

    /**
     * Swaps the first PIN field for an emptied confirmation field and points the input at it;
     * PasswordSetupTask calls this before attaching its watcher.
     */
    public void showConfirmPassword() {
        firstPassword.setVisibility(View.GONE);
        tipText.setText(R.string.skmj_again_enter);
        resetPassword.setVisibility(View.VISIBLE);
        resetPassword.setText("");
        passwordController.showFor(resetPassword);

        if (null != resetPassword) {
            resetPassword.setOnClickListener(new MainMenuClickListener(this));
        }
    }

    /**
     * Reverse of showConfirmPassword: returns to an empty first PIN field with the enter-PIN tip.
     */
    public void showFirstPassword() {
        firstPassword.setVisibility(View.VISIBLE);
        tipText.setText(R.string.skmj_enter_pw);
        resetPassword.setVisibility(View.GONE);
        passwordController.showFor(firstPassword);
        firstPassword.setText("");
    }

    /**
     * Uses the ".index" action, which differs from the action MsgReceiver filters, so it does not
     * finish this activity.
     */
    public void sendFinishBroadcast() {
        Intent intent = new Intent("com.garrirex.skmj.finish.index");
        sendBroadcast(intent);
    }

    private static void unregisterHomeWatcher(Context context) {
        if (null != homeWatcher) {
            context.unregisterReceiver(homeWatcher);
        }
    }

    /**
     * Static so the static register and unregister helpers share it; each onResume replaces it
     * with a new receiver.
     */
    private static HomeWatcherReceiver homeWatcher = null;

    private static void registerHomeWatcher(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system in several cases, including a
        // home key press.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, intentFilter);
    }

    /**
     * Shows the text in the custom toast layout for the long duration.
     */
    private void showToast(String text) {
        Toast toast = new Toast(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.skmj_toast_custom,
                null);
        TextView tv = layout.findViewById(R.id.tv_toast_custom);
        tv.setText(text);
        toast.setView(layout);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
