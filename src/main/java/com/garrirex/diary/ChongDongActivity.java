/*
 * Runs a password screen backed by an SQLite file: onCreate reads the stored password from the
 * "id" table, attaches a watcher to the input field and starts a GIF logo. It then checks the
 * current time against a fixed baseline and against a decrypted time stored in "file_type". Only
 * when both checks pass does showPasswordDialog run. That method decrypts sex and grade, then
 * either starts the splash activity when the license check passes or shows one of two
 * non-cancelable dialogs, chosen by whether grade is zero. The home-key receiver is registered on
 * resume and unregistered on pause, and the onCreate cursors are closed in onDestroy.
 */
package com.garrirex.diary;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class ChongDongActivity extends FragmentActivity {
    String password;
    String basePath;

    EditText searchInput;
    TextView titleView;
    TextView messageView;
    TextView countView;
    TextView hintView;

    private LinearLayout container;
    private ImageView logoView;

    EditTextDialog inputHelper;
    private ScreenStateMonitor screenMonitor;

    private static HomeWatcherReceiver homeWatcher;

    SQLiteDatabase db;
    Cursor idMoreCursor;
    private Cursor idCursor;

    private String gender;
    private String nickname;
    String grade;
    int gradeValue;

    MyApplication app = null;
    int mode = 0;

    @Override
    public void onBackPressed() {
        // Pressing back first starts ContentActivity with extra "r", and then lets the default
        // handling finish this screen.
        startActivity(new Intent(this, ContentActivity.class).putExtra("r", "r"));
        super.onBackPressed();
    }

    /**
     * Until showPasswordDialog reads the database, grade is empty and gradeValue is zero.
     */
    public ChongDongActivity() {
        grade = "";
        screenMonitor = null;
        gradeValue = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and status-bar flags are set before super.onCreate and setContentView, so they
        // apply to the window before the layout is inflated.
        setTheme(R.style.AppTheme_NoActionBar);
        applyStatusBarStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongdong);
        this.app = (MyApplication) getApplication();
        this.mode = this.app.getSpaceNo();

        // basePath holds the user id, which is passed as the key argument to every DesFileCipher
        // call in this class.
        this.basePath = StoragePaths.getUserId();
        this.titleView = findViewById(R.id.textViewTitle);
        this.messageView = findViewById(R.id.textViewMessage);
        this.countView = findViewById(R.id.textViewCount);
        this.hintView = findViewById(R.id.textViewPw);
        this.container = findViewById(R.id.splash_container);
        this.logoView = findViewById(R.id.splash_holder);
        this.inputHelper = new EditTextDialog(this);
        this.searchInput = findViewById(R.id.etSearch);
        this.searchInput.setFocusable(true);
        this.searchInput.setFocusableInTouchMode(true);
        this.searchInput.requestFocus();

        // The monitor is only created here; it starts listening in onResume and stops in
        // onDestroy.
        screenMonitor = new ScreenStateMonitor(this);
        screenMonitor.setListener(new ChongDongFinishCallback(this));
        inputHelper.showFor(searchInput);
        searchInput.setOnClickListener(new ChongDongClickListener(this));


        // This connection stays open for the activity's lifetime because idMoreCursor and idCursor
        // read from it until onDestroy closes them.
        this.db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        this.idMoreCursor = this.db.query("idmore", null, null, null, null, null, null, null);
        this.idCursor = this.db.query("id", null, null, null, null, null, null, null);
        // Only the first row of "id" is used; if the table is empty, password stays null.
        if (this.idCursor.moveToFirst()) {
            this.password = this.idCursor.getString(this.idCursor.getColumnIndex("password"));
        }

        this.searchInput.addTextChangedListener(new PasswordInputWatcher(this));

        // A second connection to the same file serves the profile and time checks below.
        final SQLiteDatabase instance = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
        final Cursor loginWatcher = instance.query("id", new String[]{"sex", "nickname"}, null, null, null, null, null, null);
        Long oldTime = 0L;
        Long newTime = 1L;
        if (loginWatcher.moveToFirst()) {
            this.nickname = loginWatcher.getString(loginWatcher.getColumnIndex("nickname"));
            this.gender = loginWatcher.getString(loginWatcher.getColumnIndex("sex"));
            // The nickname column holds an encrypted number that is parsed into oldTime. If the
            // parse throws, gender is never decrypted and keeps its stored encrypted text.
            try {
                DesFileCipher cipher = new DesFileCipher(this.basePath);
                this.nickname = cipher.decryptString(this.nickname, this.basePath);
                oldTime = Long.valueOf(Long.parseLong(this.nickname));
                this.gender = cipher.decryptString(this.gender, this.basePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loginWatcher.close();
        // loginResult only turns false when the stored time is at or after the current time.
        boolean loginResult = true;

        Long baseLongTime = Long.valueOf(1589508952473L);
        long nowTime = System.currentTimeMillis();
        // A current time that is not 13 digits long is scaled by 1000; for example, a 10-digit
        // value becomes 13 digits.
        if (String.valueOf(nowTime).length() != 13) {
            nowTime *= 1000;
        }
        newTime = Long.valueOf(nowTime);
        final Cursor watcherLogin2 = instance.query("file_type", new String[]{"type_nickname"}, null, null, null, null, null, null);
        if (watcherLogin2.moveToFirst()) {
            String newTimeStr = watcherLogin2.getString(watcherLogin2.getColumnIndex("type_nickname"));
            try {
                DesFileCipher cipher2 = new DesFileCipher(this.basePath);
                newTimeStr = cipher2.decryptString(newTimeStr, this.basePath);
                // A decrypted value of "1" means no time is stored. Otherwise, with a stored time
                // of 5000 and a current time of 4000, loginResult becomes false.
                if (!newTimeStr.equals("1")) {
                    Long saveTime = Long.valueOf(Long.parseLong(newTimeStr));
                    if (newTime.longValue() <= saveTime.longValue()) {
                        loginResult = false;
                    }
                }
                watcherLogin2.close();
                instance.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The dialog needs both checks to pass: no blocking stored time, and a current time at or
        // after the baseline.
        if (loginResult && newTime.longValue() >= baseLongTime.longValue()) {
            showPasswordDialog();
        }
        loadLogo();
    }

    @Override
    protected void onDestroy() {
        this.idMoreCursor.close();
        this.idCursor.close();
        this.screenMonitor.unregister();
        this.inputHelper.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // onPause and onResume are paired because a new receiver instance replaces the static
        // field on every resume.
        unregisterHomeReceiver(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerHomeReceiver(this);
        this.screenMonitor.register();
        super.onResume();
    }

    /**
     * homeWatcher is null until registerHomeReceiver has run once.
     */
    private static void unregisterHomeReceiver(Context context) {
        if (homeWatcher != null) {
            context.unregisterReceiver(homeWatcher);
        }
    }

    /**
     * Builds the launch intent for SplashChongActivity; its extras come from the three fixed-value
     * getters at the end of the class.
     */
    final Intent createSplashIntent() {
        Intent intent = new Intent(this, SplashChongActivity.class);
        intent.putExtra("pos_id", getPosId());
        intent.putExtra("need_logo", isNeedLogo());
        intent.putExtra("need_start_demo_list", false);
        intent.putExtra("custom_skip_btn", isSkipButtonEnabled());
        return intent;
    }

    /**
     * Does nothing if the database file is missing. The grade must decrypt to a decimal integer,
     * otherwise Integer.parseInt throws out of onCreate. When sex decrypts to "1", no dialog or
     * activity is started.
     */
    private void showPasswordDialog() {
        File database = new File(StoragePaths.databasePath);
        if (database.exists()) {
            SQLiteDatabase sQLiteDatabaseOpenOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(database, (SQLiteDatabase.CursorFactory) null);
            Cursor cursorQuery = sQLiteDatabaseOpenOrCreateDatabase.query("id", new String[]{"sex", "grade"}, null, null, null, null, null, null);
            if (cursorQuery.moveToFirst()) {
                this.gender = cursorQuery.getString(cursorQuery.getColumnIndex("sex"));
                this.grade = cursorQuery.getString(cursorQuery.getColumnIndex("grade"));
            }
            cursorQuery.close();
            try {
                DesFileCipher cipher = new DesFileCipher(basePath);
                this.gender = cipher.decryptString(this.gender, basePath);
                this.grade = cipher.decryptString(this.grade, basePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.gradeValue = Integer.parseInt(this.grade);
            if (!this.gender.equals("1")) {
                // If the license check passes, the splash screen starts directly and no dialog is
                // shown.
                boolean licensed = new LicenseChecker().check(this);
                if (licensed) {
                    startActivity(createSplashIntent());
                    sQLiteDatabaseOpenOrCreateDatabase.close();
                } else if (this.gradeValue == 0) {
                    sQLiteDatabaseOpenOrCreateDatabase.close();
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.tishi4)
                            .setPositiveButton(R.string.jinru, new ChongDongClickListener2(this))
                            .setNeutralButton(R.string.no, new OpenContentDialogListener(this))
                            .setCancelable(false)
                            .show();
                } else {
                    // The message includes the remaining gradeValue. The open connection is handed
                    // to both listeners, so whichever button is pressed decides what happens to
                    // it.
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.tishi5) + gradeValue + getString(R.string.tishi7))
                            .setPositiveButton(R.string.experience, new DecrementGradeListener(this, sQLiteDatabaseOpenOrCreateDatabase))
                            .setNeutralButton(R.string.no, new DbCloseClickListener(this, sQLiteDatabaseOpenOrCreateDatabase))
                            .setCancelable(false)
                            .show();
                }
            }
        }
    }


    /**
     * On API 21 and above, the status bar colour is set to 0 along with the window and UI flags;
     * on API 19 and 20 only a window flag is added.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(67108864);
        }
    }

    private void loadLogo() {
        // skipMemoryCache makes Glide decode the GIF again on each load. ImageLoadListener
        // receives the result of the load.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true);
        com.bumptech.glide.RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> request = com.bumptech.glide.Glide.with(this).asGif().apply(options)
                .load(Integer.valueOf(R.drawable.ic_dmjt_v));
        request.listener(new ImageLoadListener(this));
        request.into(this.logoView);
    }

    private static void registerHomeReceiver(Context context) {
        // The receiver listens for the CLOSE_SYSTEM_DIALOGS broadcast and is stored in a static
        // field, so only the most recently registered instance can be unregistered.
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.registerReceiver(homeWatcher, intentFilter);
    }

    /**
     * These three getters return fixed values and feed only createSplashIntent.
     */
    private String getPosId() {
        return "YOUR_POS_ID";
    }

    private boolean isNeedLogo() {
        return false;
    }

    private boolean isSkipButtonEnabled() {
        return true;
    }
}
