/*
 * Hosts three swipeable pages for image, audio and video content, and reacts to broadcasts that
 * update per-type counts and start or stop screen-off monitoring. onCreate wires views and
 * listeners and registers the broadcast receiver. It then reads the encrypted age and sex columns
 * of the id table to decide whether a stored deadline has passed and an expiry dialog must show.
 * Dialog callbacks write hashed passwords into the same database file, and the move buttons
 * broadcast the current page position for other components. onDestroy undoes the receiver and
 * monitor registrations, while onPause and onResume swap the home-key receiver and the idle
 * timeout.
 */
package com.garrirex.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class ContentFActivity extends BaseActivity implements View.OnClickListener, SpaceDialog.OnCenterItemClickListener {
    /**
     * Its listener finishes this activity on screen off. The broadcast receiver calls register and
     * unregister on it, so it must exist before that receiver is registered in onCreate.
     */
    private ScreenStateMonitor dialogHelper = null;
    private MsgReceiver msgReceiver;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    TextView menuButton, imageNumView, videoNumView, audioNumView, moveOutButton, moveInButton, statusViewE, statusViewI, statusViewJ, statusViewK, statusViewS, statusViewT, statusViewU, statusViewV, statusViewW, statusViewX, statusViewY, statusViewZ, headerView, footerView;
    private TextView rewardButton, titleView;
    /**
     * Time in milliseconds of the last back press that showed the quit toast; starting at 0 means
     * the first press always shows it.
     */
    private long lastBackPressTime = 0;
    PopupWindow moreMenuPopup;
    private SpaceDialog dialog;
    String grade = "", imageNum, videoNum, audioNum, accountId, accountState, extraInfo;
    /**
     * Nothing in this class assigns position, so the move buttons send whatever value it holds, 0
     * at start.
     */
    int position, gradeValue = 0;
    /**
     * Static so the static register and unregister helpers share one receiver; each onResume
     * replaces it with a new instance.
     */
    private static HomeWatcherReceiver homeWatcher;

    /**
     * Routes clicks by view id: three menu entries dismiss the popup and open a SpaceDialog with a
     * different mode number, the footer opens the reward video screen, and the move buttons
     * broadcast the current position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header:
                moreMenuPopup.dismiss();
                // Each new dialog replaces the previous one in the field and reports its item
                // clicks back to onCenterItemClick.
                dialog = new SpaceDialog(ContentFActivity.this, R.layout.space_dialog, new int[]{R.id.dialogClose}, 8);
                dialog.setOnCenterItemClickListener(this);
                dialog.show();
                break;
            case R.id.tv_mode_s:
                moreMenuPopup.dismiss();
                dialog = new SpaceDialog(ContentFActivity.this, R.layout.space_dialog, new int[]{R.id.dialogClose}, 9);
                dialog.setOnCenterItemClickListener(this);
                dialog.show();
                break;
            case R.id.tv_mode_z:
                moreMenuPopup.dismiss();
                dialog = new SpaceDialog(ContentFActivity.this, R.layout.space_dialog, new int[]{R.id.dialogClose}, 1);
                dialog.setOnCenterItemClickListener(this);
                dialog.show();
                break;
            case R.id.tv_footer:
                moreMenuPopup.dismiss();
                startActivity(new Intent(ContentFActivity.this, RewardVideoActivity.class));
                break;
            case R.id.spaceButton:
                dialog = new SpaceDialog(ContentFActivity.this, R.layout.space_dialog, new int[]{R.id.dialogClose}, 11);
                dialog.setOnCenterItemClickListener(this);
                dialog.show();
                break;
            case R.id.moveInButton:
                sendMoveIn(position);
                break;
            case R.id.moveOutButton:
                sendMoveOut(position);
                break;
        }
    }

    /**
     * spareTextM updates one password depending on the dialog type, and spareTextN replaces the
     * whole password table from one encoded string. Each secret is run through MediaUtils.md5Hex
     * and then insertMarker before it is stored, never as the typed text.
     */
    @Override
    public void onCenterItemClick(SpaceDialog dialog, View view, String s, int type) {
        switch (view.getId()) {
            case R.id.spareTextM:
                // Type 2 overwrites the password column of every row in the id table, since the
                // update has no where clause.
                if (type == 2) {
                    String keyMd5 = new MediaUtils().md5Hex(s);
                    String keyMarked = new MediaUtils().insertMarker(keyMd5);
                    File databaseFile = new File(StoragePaths.databasePath);
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                    db.execSQL("update id set password = '" + keyMarked + "'");
                    Toast.makeText(ContentFActivity.this, R.string.psd1_update_success, Toast.LENGTH_SHORT).show();
                    db.close();
                }
                // Type 5 empties idf and inserts one row pairing a hashed fixed string with the
                // hashed input, so idf holds exactly one row afterward.
                if (type == 5) {
                    String keyMd5 = new MediaUtils().md5Hex("a8h5d4s7");
                    String keyMarked = new MediaUtils().insertMarker(keyMd5);
                    String keyMd52 = new MediaUtils().md5Hex(s);
                    String keyMarked2 = new MediaUtils().insertMarker(keyMd52);
                    File databaseFile = new File(StoragePaths.databasePath);
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                    db.execSQL("delete from idf");
                    db.execSQL("insert into idf values('" + keyMarked + "','" + keyMarked2 + "')");
                    Toast.makeText(ContentFActivity.this, R.string.psd2_update_success, Toast.LENGTH_SHORT).show();
                    db.close();
                }
                break;
            case R.id.spareTextN:
                // The input needs at least four parts split by the separator token, in the order
                // label, password, label, password, and fewer throws
                // ArrayIndexOutOfBoundsException. Example:
                // "A#Separator1#x#Separator1#B#Separator1#y" yields the rows (A, marked hash of x)
                // and (B, marked hash of y).
                String[] result = s.split("#Separator1#");
                String labelM = result[0];
                String md5PwdM = new MediaUtils().md5Hex(result[1]);
                String valueM = new MediaUtils().insertMarker(md5PwdM);
                String labelD = result[2];
                String md5PwdD = new MediaUtils().md5Hex(result[3]);
                String valueD = new MediaUtils().insertMarker(md5PwdD);
                File databaseFile = new File(StoragePaths.databasePath);
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                // Deleting first leaves the table with exactly these two rows; the inserts pass
                // their values as bound arguments.
                db.execSQL("delete from password");
                db.execSQL("insert into password values(?,?)", new Object[]{labelM, valueM});
                db.execSQL("insert into password values(?,?)", new Object[]{labelD, valueD});
                Toast.makeText(ContentFActivity.this, R.string.psd_update_success, Toast.LENGTH_SHORT).show();
                db.close();
        }
    }

    /**
     * Being an inner class, it updates this activity's counters and views directly; a receiver
     * registered without a handler runs on the main thread, so the setText calls are made there.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An image count update also turns screen-off monitoring on, so the activity closes
            // when the screen goes off.
            if (TextUtils.equals(intent.getAction(),"com.garrirex.skmj.fn")){
                imageNum = intent.getStringExtra("n");
                imageNumView.setText(imageNum);
                dialogHelper.register();
            }
            // This action only refreshes the image count and leaves monitoring as it is.
            if (TextUtils.equals(intent.getAction(),"com.garrirex.skmj.image_fn")){
                imageNum = intent.getStringExtra("n");
                imageNumView.setText(imageNum);
            }
            // Turns screen-off monitoring off again.
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.n3")){
                dialogHelper.unregister();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.videoNum")){
                videoNum = intent.getStringExtra("videoNum");
                videoNumView.setText(videoNum);
                dialogHelper.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.audioNum")){
                audioNum = intent.getStringExtra("audioNum");
                audioNumView.setText(audioNum);
                dialogHelper.register();
            }
            // This action exits the whole app through MainActivity.
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.image")){
                MainActivity.exitApp();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are inflated with
        // it.
        setTheme(R.style.AppThemeXX);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_f);
        moveInButton = findViewById(R.id.moveInButton);
        moveOutButton = findViewById(R.id.moveOutButton);
        moveInButton.setOnClickListener(this);
        moveOutButton.setOnClickListener(this);
        // Built before the receiver is registered below, because incoming broadcasts call register
        // and unregister on this monitor.
        dialogHelper = new ScreenStateMonitor(ContentFActivity.this);
        dialogHelper.setListener(new ActivityFinishListener(ContentFActivity.this));

        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrirex.skmj.fn");
        filter.addAction("com.garrirex.skmj.image_fn");
        filter.addAction("com.garrirex.skmj.n3");
        filter.addAction("com.garrirex.skmj.videoNum");
        filter.addAction("com.garrirex.skmj.audioNum");
        filter.addAction("com.garrirex.skmj.image");
        registerReceiver(msgReceiver, filter);
        statusViewE = findViewById(R.id.statusE);
        imageNumView = findViewById(R.id.statusF);
        videoNumView = findViewById(R.id.statusF2);
        audioNumView = findViewById(R.id.statusF3);
        statusViewI = findViewById(R.id.statusI);
        statusViewJ = findViewById(R.id.statusJ);
        statusViewK = findViewById(R.id.statusK);
        titleView = findViewById(R.id.content_title);
        titleView.setText(R.string.app_name);
        titleView.setOnClickListener(new ExpiryCheckListener(ContentFActivity.this));
        moveInButton = findViewById(R.id.moveInButton);
        moveOutButton = findViewById(R.id.moveOutButton);
        rewardButton = findViewById(R.id.spaceButton);

        menuButton = findViewById(R.id.spareTextL);
        menuButton.setOnClickListener(new PopupClickListener(ContentFActivity.this));

        MainActivity.activities.add(ContentFActivity.this);
        rewardButton.setOnClickListener(this);
        ViewPager viewPager = findViewById(R.id.viewpager2);
        // With three pages, keeping two on each side alive means every fragment stays created
        // while swiping.
        viewPager.setOffscreenPageLimit(2);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        // The add order fixes the page index: 0 image, 1 audio, 2 video.
        adapter.addFragment(FragmentImageF.newInstance("image"));
        adapter.addFragment(FragmentAudioF.newInstance("audio"));
        adapter.addFragment(FragmentVideoF.newInstance("video"));

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        File file = new File(StoragePaths.databasePath);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the first row of id is read; if the table is empty, no deadline check happens.
        Cursor ageC = db.query("id", new String[]{"age", "sex"}, null, null, null, null, null, null);
        if (ageC.moveToFirst()){
            String userId = StoragePaths.getUserId();
            String age = ageC.getString(ageC.getColumnIndex("age"));
            String rs = ageC.getString(ageC.getColumnIndex("sex"));
            // If decryption or parsing throws, ageL keeps 0 and rs keeps whatever value it had
            // when the exception hit; with ageL at 0, any current time counts as past the
            // deadline.
            long ageL = 0;
            try {
                DesFileCipher cipher = new DesFileCipher(userId);
                ageL = Long.parseLong(cipher.decryptString(age, userId));
                rs = cipher.decryptString(rs, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a decrypted flag of "1" starts the deadline check.
            if (rs.equals("1")){
                long s = System.currentTimeMillis();
                // Scales the clock when it is not a 13-digit value; current epoch milliseconds
                // already have 13 digits, so normally nothing changes.
                if (String.valueOf(s).length() != 13){
                    s *= 1000;
                }
                // Once the stored time has passed, reset the flag and show the expiry dialog
                if (s >= ageL){
                    String result = "0";
                    try {
                        DesFileCipher cipher = new DesFileCipher(userId);
                        result = cipher.encryptString("0", userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Writing an encrypted "0" back means the flag no longer reads "1", so the
                    // expiry dialog shows once. If encryption fails, the plain "0" is stored
                    // instead.
                    db.execSQL("update id set sex = '" + result + "'");
                    AlertDialog.Builder builder = new AlertDialog.Builder(ContentFActivity.this);
                    builder.setMessage(R.string.expires);
                    builder.setPositiveButton(R.string.ket, new ContentFBuyClickListener(ContentFActivity.this));
                    builder.setNeutralButton(R.string.cancel, new ContentFCancelListener(ContentFActivity.this));
                    builder.show();
                }
            }
        }
        // The cursor and database are closed after the dialog is built; its button listeners
        // receive only this activity.
        ageC.close();
        db.close();
    }

    protected void onDestroy() {
        // Undoes the receiver registration from onCreate and stops screen monitoring before the
        // activity is torn down.
        unregisterReceiver(msgReceiver);
        dialogHelper.unregister();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back presses never reach super.onKeyDown, so handleBackPress replaces the default back
        // behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    protected void onPause() {
        // While paused, the idle timeout value is 600000000, about 167 times the 3600000 set in
        // onResume, and the home-key receiver is dropped until onResume registers a new one.
        setIdleTimeout(600000000);
        unregisterHomeWatcher(ContentFActivity.this);
        super.onPause();
    }

    protected void onResume() {
        setIdleTimeout(3600000);
        registerHomeWatcher(ContentFActivity.this);
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    private boolean shouldShowCustomSkip() {
        return true;
    }

    private boolean shouldNeedLogo() {
        return false;
    }

    private String getPosId() {
        return "YOUR_POS_ID";
    }

    /**
     * Every extra comes from a fixed value: the pos_id string, need_logo false,
     * need_start_demo_list false and custom_skip_btn true.
     */
    final Intent buildSplashIntent() {
        Intent intent = new Intent(ContentFActivity.this, SplashActivity.class);
        intent.putExtra("pos_id", getPosId());
        intent.putExtra("need_logo", shouldNeedLogo());
        intent.putExtra("need_start_demo_list", false);
        intent.putExtra("custom_skip_btn", shouldShowCustomSkip());
        return intent;
    }

    /**
     * Reads the first id row and decrypts its state and grade with the account id as key, then
     * routes. State "1" opens MainActivity; otherwise a passing LicenseChecker opens the splash
     * screen, and a failing one shows a purchase or upgrade dialog depending on grade. A missing
     * database file instead posts ReturnToMainRunnable after one second.
     */
    final void checkAccountAndRoute() {
        File file = new File(StoragePaths.databasePath);
        if (file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            Cursor cursor = db.query("id", new String[]{"id", "sex", "grade"}, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                accountId = cursor.getString(cursor.getColumnIndex("id"));
                accountState = cursor.getString(cursor.getColumnIndex("sex"));
                grade = cursor.getString(cursor.getColumnIndex("grade"));
            }
            cursor.close();
            try {
                // If decryption throws, accountState and grade keep their raw column values.
                DesFileCipher desFileCipher = new DesFileCipher(accountId);
                accountState = desFileCipher.decryptString(accountState, accountId);
                grade = desFileCipher.decryptString(grade, accountId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // grade must parse as an integer here; a non-numeric value throws
            // NumberFormatException out of this method.
            gradeValue = Integer.parseInt(grade);
            if (accountState.equals("1")) {
                startActivity(new Intent(ContentFActivity.this, MainActivity.class));
                finish();
            } else {
                Log.d("================", "伪装页面来的");
                LicenseChecker licenseChecker = new LicenseChecker();
                if (licenseChecker.check(ContentFActivity.this)) {
                    startActivity(buildSplashIntent());
                    finish();
                } else {
                    // Grade 0 offers a purchase; any other grade is placed between tips1 and tips2
                    // in the message, so grade 3 gives tips1 + "3" + tips2.
                    if (gradeValue == 0) {
                        new AlertDialog.Builder(ContentFActivity.this).setMessage(R.string.down_tips).setPositiveButton(R.string.confirm, new ContentFPurchaseClickListener(ContentFActivity.this)).setNeutralButton(R.string.known, new ContentFDismissListener(ContentFActivity.this)).show();
                    } else {
                        // The open database is handed to UpdateGradeClickListener and is not
                        // closed in this method.
                        new AlertDialog.Builder(ContentFActivity.this).setMessage(getString(R.string.tips1) + gradeValue + getString(R.string.tips2)).setPositiveButton(R.string.update, new UpdateGradeClickListener(ContentFActivity.this, db)).setNeutralButton(R.string.known, new NoOpClickListener2(ContentFActivity.this)).show();
                    }
                }
            }
        } else {
            new Handler().postDelayed(new ReturnToMainRunnable(ContentFActivity.this), 1000);
        }
    }

    /**
     * Sends the page index in extra "n"; this activity's receiver does not listen for the moveout
     * action.
     */
    public void sendMoveOut(int n){
        Intent intent = new Intent("com.garrirex.skmj.moveout");
        intent.putExtra("n", n);
        sendBroadcast(intent);
    }

    /**
     * A press more than 2000 ms after the last toast shows the toast and restarts the window, and
     * a press within 2000 ms exits the app. Example: presses at t=0 and t=1500 exit, while presses
     * at t=0 and t=2500 only show the toast twice.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.double_back_quit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MainActivity.exitApp();
        }
    }

    private static void unregisterHomeWatcher(Context context){
        // The field is not cleared after unregistering; the next registerHomeWatcher replaces it.
        if (homeWatcher != null){
            context.unregisterReceiver(homeWatcher);
        }
    }
    private static void registerHomeWatcher(Context context){
        // A new receiver is created on every call; ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast
        // the system sends when the home key is pressed.
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent
                .ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, intentFilter);
    }
    /**
     * Same as sendMoveOut but with the movein action, carrying the page index in extra "n".
     */
    public void sendMoveIn(int n){
        Intent intent = new Intent("com.garrirex.skmj.movein");
        intent.putExtra("n", n);
        sendBroadcast(intent);
    }
}
