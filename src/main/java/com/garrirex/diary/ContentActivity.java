/*
 * Runs the content screen of a diary app. It shows a ViewPager of media fragments, labels with
 * per-type item counts, and a popup menu whose entries open SpaceDialog instances or other
 * activities. onCreate reads the "r" and "spaceNo" intent extras to pick the current space and the
 * entry mode, and the mode decides whether six fragments or a single image fragment are shown and
 * which controls stay visible. Dialog confirmations come back through onCenterItemClick, which
 * hashes the entered text with MediaUtils and writes it into the SQLite tables "id", "idmore",
 * "idf" or "password" at StoragePaths.databasePath. MsgReceiver takes count broadcasts from the
 * fragments and starts or stops the ScreenStateMonitor. onDestroy unregisters both.
 */
package com.garrirex.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Implements both listener interfaces so that the popup entries, the space button and the move
 * buttons all route to onClick, and every SpaceDialog reports its confirmations to
 * onCenterItemClick.
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener,
        SpaceDialog.OnCenterItemClickListener {

    /**
     * Built in onCreate with a ContentScreenFinisher listener. MsgReceiver calls register() on
     * most count broadcasts and unregister() on the "n2" action, and onDestroy unregisters it.
     */
    private ScreenStateMonitor refreshTimer = null;

    TextView headerView, imageCountView, videoCountView, audioCountView,
            docCountView, txtCountView, diaryCountView;

    private TextView spaceButton;
    TextView tipButton;
    TextView spareTextL;

    private MsgReceiver msgReceiver;

    /**
     * entryMode starts as "" but onCreate overwrites it with the "r" extra. Precondition: the
     * launching intent must carry that extra, because equals is later called on this field in
     * onCreate and in the click listeners.
     */
    String imageCount, videoCount, audioCount, docCount, txtCount, diaryCount, entryMode = "";

    /**
     * Taken from StoragePaths.getUserId() and used both to build the DesFileCipher and as its key
     * argument when decrypting the membership fields in onCreate.
     */
    private String userKey;
    /**
     * Alias of the current space. It is set to the literal "null" when the space number comes from
     * the intent, is copied from the application otherwise, and stays unset when the application's
     * space number is 2. It is passed to the mode 2 and mode 10 dialogs.
     */
    private String spaceLabel;
    /**
     * Static so the static register and unregister helpers can share it. onResume replaces it with
     * a new instance, and onPause unregisters whichever instance is current.
     */
    private static HomeWatcherReceiver mHomeWatcherReceiver;
    private MyApplication app = null;
    /**
     * The value 2 makes password changes update the "id" table. Any other value selects the
     * "idmore" row whose space_no equals it.
     */
    private int spaceNo = 0;
    TextView moveInButton;
    TextView moveOutButton;
    /**
     * Sent as the int "n" extra of the move-in and move-out broadcasts.
     */
    int moveIndex;
    /**
     * Created fresh each time spareTextL is tapped. Menu handlers in onClick dismiss it first,
     * which also runs its dismiss listener that restores the window alpha.
     */
    PopupWindow popupMenu;
    TextView spareTextA, spareTextB, spareTextC, spareTextD, spareTextE, spareTextF, spareTextG,
    spareTextV, spareTextW, spareTextX, spareTextY, spareTextZ;
    /**
     * Holds the most recently created SpaceDialog. Each handler replaces it before showing a new
     * one.
     */
    SpaceDialog centerDialog;

    /**
     * Dispatches on the clicked view id. Most popup entries dismiss the menu and open a
     * SpaceDialog with an array of clickable ids and a mode number that onCenterItemClick later
     * receives. spaceButton sits on the activity layout, so it opens its dialog without dismissing
     * anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //更换私密空间密码
            case R.id.spareTextF:
                // Mode 2 gets the current space number and label. Confirming spareTextM there
                // rehashes the new password for the current space.
                popupMenu.dismiss();
                    centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                            new int[]{R.id.dialogClose, R.id.spareTextM, R.id.spareTextM_d}, 2, spaceNo, spaceLabel);
                    centerDialog.setOnCenterItemClickListener(this);
                    centerDialog.show();
                break;
            //设置密码
            case R.id.spareTextA: {
                popupMenu.dismiss();
                centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                        new int[]{R.id.dialogClose, R.id.spareTextN_d, R.id.spareTextN}, 3);
                centerDialog.setOnCenterItemClickListener(this);
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                        , null);
                Cursor cursor = db.query("password",null,null,null,
                        null,null,null);
                // Any existing row in "password" triggers a confirmation first, because confirming
                // in mode 3 deletes every row of that table before inserting two new ones.
                if (cursor.getCount() != 0) {
                    new AlertDialog.Builder(this).
                            setMessage(R.string.resetppw).
                            setPositiveButton (R.string.surel, new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int which) {
                                            centerDialog = new SpaceDialog
                                                    (ContentActivity.this, R.layout.space_dialog,
                                                            new int[]{R.id.dialogClose, R.id.spareTextN_d, R.id.spareTextN}, 3);
                                            centerDialog.setOnCenterItemClickListener(ContentActivity.this);
                                            centerDialog.show();
                                        }
                                    }).
                            setNeutralButton(R.string.canclebu, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
                else {
                    centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                            new int[]{R.id.dialogClose, R.id.spareTextN_d, R.id.spareTextN}, 3);
                    centerDialog.setOnCenterItemClickListener(this);
                    centerDialog.show();
                }
                // The cursor and database are closed as soon as the AlertDialog is shown, without
                // waiting for the user's answer. The button callbacks open no database themselves.
                cursor.close();
                db.close();
                break;
            }
            //更换id
            case R.id.spareTextE: {
                popupMenu.dismiss();
                    centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                            new int[]{R.id.dialogClose, R.id.spareTextM, R.id.spareTextM_d}, 5);
                    centerDialog.setOnCenterItemClickListener(this);
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                            , null);
                    Cursor cursor = db.query("idf",null,null,null,
                            null,null,null);
                    // This follows the same pattern as the password entry, for the "idf" table. A
                    // stored row means confirming first, since mode 5 empties the table before its
                    // insert.
                    if (cursor.getCount() != 0) {
                        new AlertDialog.Builder(this).
                                setMessage(R.string.changeid).
                                setPositiveButton (R.string.surel, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which) {
                                        showIdDialog();
                                    }
                                }).
                                setNeutralButton(R.string.canclebu, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                    else {
                        showIdDialog();
                    }
                    cursor.close();
                    db.close();
                break;
            }
            // Mode 10 receives the current space number and label, with only dialogClose
            // registered as clickable.
            case R.id.spaceButton:
                centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                        new int[]{R.id.dialogClose}, 10, spaceNo, spaceLabel);
                centerDialog.setOnCenterItemClickListener(this);
                centerDialog.show();
                break;
            case R.id.spareTextB:
                popupMenu.dismiss();
                centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                        new int[]{R.id.dialogClose}, 8);
                centerDialog.setOnCenterItemClickListener(this);
                centerDialog.show();
                break;
            case R.id.spareTextG:
                popupMenu.dismiss();
                // Starts RewardVideoActivity directly without a dialog. The popup is dismissed
                // first so its dim is removed.
                startActivity(new Intent(this, RewardVideoActivity.class));
                break;
            case R.id.spareTextC:
                popupMenu.dismiss();
                    centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                            new int[]{R.id.dialogClose}, 9);
                    centerDialog.setOnCenterItemClickListener(this);
                    centerDialog.show();
                break;
            case R.id.spareTextZ:
                popupMenu.dismiss();
                    centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                            new int[]{R.id.dialogClose}, 4);
                    centerDialog.setOnCenterItemClickListener(this);
                    centerDialog.show();
                break;
            case R.id.spareTextX:
                popupMenu.dismiss();
                startActivity(new Intent(this, BuyActivity.class));
                break;
            case R.id.spareTextD:
                popupMenu.dismiss();
                centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                        new int[]{R.id.dialogClose}, 1);
                centerDialog.setOnCenterItemClickListener(this);
                centerDialog.show();
                break;
            case R.id.spareTextW:
                popupMenu.dismiss();
                centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                        new int[]{R.id.dialogClose}, 13);
                centerDialog.setOnCenterItemClickListener(this);
                centerDialog.show();
                break;
            case R.id.spareTextY:
                popupMenu.dismiss();
                centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                        new int[]{R.id.dialogClose, R.id.spareTextM, R.id.spareTextM_d}, 12);
                centerDialog.setOnCenterItemClickListener(this);
                centerDialog.show();
                break;
            case R.id.spareTextV:
                popupMenu.dismiss();
                    SQLiteDatabase db2 = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                            , null);
                    Cursor cursor2 = db2.query("idmore",null,null,null,
                            null,null,null,null);
                    // An empty "idmore" table means no extra spaces exist yet, so the user is
                    // offered to create one through the mode 12 dialog. Otherwise
                    // ChongDongActivity is started and this activity finishes.
                    if (cursor2.getCount() == 0) {
                        new AlertDialog.Builder(this).
                                setMessage(R.string.more_id_tips).
                                setPositiveButton (R.string.create, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which) {
                                        showCreateSpaceDialog();
                                    }
                                }).
                                setNeutralButton(R.string.no_create_and_have_a_look, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).
                                show();
                    }
                    else {
                        startActivity(new Intent(ContentActivity.this, ChongDongActivity.class));
                        finish();
                    }
                    cursor2.close();
                    db2.close();
                break;
            // The default label sits before the move cases, but label order does not affect
            // matching in a Java switch. The moveInButton and moveOutButton cases are still
            // reached by their ids.
            default:
                break;

            case R.id.moveInButton:
                sendMoveInBroadcast(moveIndex);
                break;
            case R.id.moveOutButton:
                sendMoveOutBroadcast(moveIndex);
                break;
        }
    }

    /**
     * Opens the mode 12 dialog, whose spareTextM confirmation inserts a new "idmore" row. It is
     * reachable from the anonymous dialog listener because it is a package-visible instance
     * method.
     */
    final void showCreateSpaceDialog() {
        centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                new int[]{R.id.dialogClose, R.id.spareTextM, R.id.spareTextM_d},
                12);
        centerDialog.setOnCenterItemClickListener(this);
        centerDialog.show();
    }

    /**
     * Opens the mode 5 dialog, whose confirmation replaces the single "idf" row.
     */
    final void showIdDialog() {
        centerDialog = new SpaceDialog(this, R.layout.space_dialog,
                new int[]{R.id.dialogClose, R.id.spareTextM, R.id.spareTextM_d},
                5);
        centerDialog.setOnCenterItemClickListener(this);
        centerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so it applies to the inflated
        // layout.
        setTheme(R.style.AppThemeNoTitle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        userKey = StoragePaths.getUserId();

        // "r" enables the full screen with six fragments and the popup menu. Any other value shows
        // one image fragment and hides the controls.
        entryMode = getIntent().getStringExtra("r");

        app = (MyApplication) getApplication();
        String spaceNoExtra = this.getIntent().getStringExtra("spaceNo");

        // A spaceNo extra overrides the application's stored space. It is parsed as an int, so a
        // non-numeric value throws NumberFormatException. The number is saved with alias "null" so
        // other screens read the same space; for example, extra "3" gives spaceNo 3 and a toast of
        // current_space + "3" + main_private_space.
        if (spaceNoExtra != null) {
            spaceNo = Integer.parseInt(spaceNoExtra);
            app.setSpaceNo(spaceNo);
            app.setSpaceName("null");
            spaceLabel = "null";
            showToast(getString(R.string.current_space) + spaceNo + getString(R.string.main_private_space));
        } else {
            spaceNo = app.getSpaceNo();

            // Space 2 is shown without reading an alias from the application.
            if (spaceNo == 2) {
                showToast(getString(R.string.current_space)+ spaceNo + getString(R.string.main_private_space));
            } else {
                spaceLabel = app.getSpaceName();
                // The literal string "null" marks a space without an alias. Only other values are
                // appended to the toast after main_private_space_alias.
                if (spaceLabel.equals("null")) {
                    showToast(getString(R.string.current_space) + spaceNo + getString(R.string.main_private_space));
                } else {
                    showToast(getString(R.string.current_space)+ spaceNo + getString(R.string.main_private_space_alias) + spaceLabel);
                }
            }
        }

        moveInButton = findViewById(R.id.moveInButton);
        moveOutButton = findViewById(R.id.moveOutButton);

        moveInButton.setOnClickListener(this);

        moveOutButton.setOnClickListener(this);

        // The monitor is created here but only started later, when MsgReceiver gets a count
        // broadcast.
        refreshTimer = new ScreenStateMonitor(this);
        refreshTimer.setListener(new ContentScreenFinisher(this));

        // Each action added below has a matching branch in MsgReceiver. The receiver is registered
        // for the activity's whole life and removed in onDestroy.
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrirex.skmj.n");
        intentFilter.addAction("com.garrirex.skmj.image_n");
        intentFilter.addAction("com.garrirex.skmj.image.out");
        intentFilter.addAction("com.garrirex.skmj.n2");
        intentFilter.addAction("com.garrirex.skmj.videoNum");
        intentFilter.addAction("com.garrirex.skmj.audioNum");
        intentFilter.addAction("com.garrirex.skmj.docNum");
        intentFilter.addAction("com.garrirex.skmj.txtNum");
        intentFilter.addAction("com.garrirex.skmj.diaryNum");
        intentFilter.addAction("com.garrirex.skmj.image");

        registerReceiver(msgReceiver, intentFilter);

        headerView = findViewById(R.id.mainHeaderView);
        imageCountView = findViewById(R.id.tvImageCount);
        videoCountView = findViewById(R.id.tvVideoCount);
        audioCountView = findViewById(R.id.tvAudioCount);
        docCountView = findViewById(R.id.tvDocCount);
        txtCountView = findViewById(R.id.tvTxtCount);
        diaryCountView = findViewById(R.id.tvDiaryCount);
        tipButton = findViewById(R.id.tipButton);
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In entry mode "f" the tip asks the user to open the main screen first and
                // finishes this activity on confirmation. In every other mode it shows a fixed
                // toast. Outside "r" mode the button is hidden further down, so this listener only
                // fires in "r" mode.
                if(entryMode.equals("f")) {
                    new AlertDialog.Builder(ContentActivity.this).
                            setMessage(R.string.open_main_first).
                            setPositiveButton (R.string.sure, new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).
                            setNeutralButton(R.string.canclebu, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
                else {
                    showToast("尚未开通");
                }
            }
        });

        moveInButton = findViewById(R.id.moveInButton);
        moveOutButton = findViewById(R.id.moveOutButton);

        spaceButton = findViewById(R.id.spaceButton);

        spareTextL = findViewById(R.id.spareTextL);

        // Opens the popup menu whose entries are handled in onClick
        spareTextL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup layout is inflated without a parent and measured with UNSPECIFIED
                // specs, so getMeasuredWidth returns its natural content width for the
                // PopupWindow.
                View v = LayoutInflater.from(ContentActivity.this).inflate(R.layout.popup_layout,
                        null);
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupMenu = new PopupWindow(v, v.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupMenu.setTouchable(true);
                // Focusable and outside-touchable together with a non-null background let a tap
                // outside the popup dismiss it. The transparent ColorDrawable supplies that
                // background without drawing anything.
                popupMenu.setFocusable(true);
                popupMenu.setOutsideTouchable(true);
                popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupMenu.showAsDropDown(view);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the whole activity window to 40% opacity while the popup is open. The
                // dismiss listener below sets it back to 1, so every path that closes the popup
                // must go through dismiss.
                params.alpha = 0.4f;
                getWindow().setAttributes(params);
                // The entries are looked up in the freshly inflated popup view on every open, so
                // the fields always point at the current popup's views.
                spareTextA = v.findViewById(R.id.spareTextA);
                spareTextA.setOnClickListener(ContentActivity.this);
                spareTextB = v.findViewById(R.id.spareTextB);
                spareTextB.setOnClickListener(ContentActivity.this);
                spareTextC = v.findViewById(R.id.spareTextC);
                spareTextC.setOnClickListener(ContentActivity.this);
                spareTextD = v.findViewById(R.id.spareTextD);
                spareTextD.setOnClickListener(ContentActivity.this);
                spareTextE = v.findViewById(R.id.spareTextE);
                spareTextE.setOnClickListener(ContentActivity.this);
                spareTextF = v.findViewById(R.id.spareTextF);
                spareTextF.setOnClickListener(ContentActivity.this);
                spareTextG = v.findViewById(R.id.spareTextG);
                spareTextG.setOnClickListener(ContentActivity.this);
                spareTextV = v.findViewById(R.id.spareTextV);
                spareTextV.setOnClickListener(ContentActivity.this);
                spareTextW = v.findViewById(R.id.spareTextW);
                spareTextW.setOnClickListener(ContentActivity.this);
                spareTextX = v.findViewById(R.id.spareTextX);
                spareTextX.setOnClickListener(ContentActivity.this);
                spareTextY = v.findViewById(R.id.spareTextY);
                spareTextY.setOnClickListener(ContentActivity.this);
                spareTextZ = v.findViewById(R.id.spareTextZ);
                spareTextZ.setOnClickListener(ContentActivity.this);
                // Outside "r" mode, entries A, B, C, E, F and V are hidden along with the space
                // and move buttons. D, G, W, X, Y and Z remain visible.
                if (!entryMode.equals("r")) {
                    spareTextA.setVisibility(View.GONE);
                    spareTextB.setVisibility(View.GONE);
                    spareTextC.setVisibility(View.GONE);
                    spareTextE.setVisibility(View.GONE);
                    spareTextF.setVisibility(View.GONE);
                    spareTextV.setVisibility(View.GONE);
                    spaceButton.setVisibility(View.GONE);
                    moveInButton.setVisibility(View.GONE);
                    moveOutButton.setVisibility(View.GONE);
                }
                popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });

            }

        });
        // Adds this activity to MainActivity.activities, the shared list that MainActivity keeps.
        MainActivity.activities.add(this);
        spaceButton.setOnClickListener(this);

        final ViewPager viewPager = findViewById(R.id.pager);
        // Keeps two pages on each side of the current one alive, so neighbouring fragments keep
        // their state and counts while swiping.
        viewPager.setOffscreenPageLimit(2);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // In "r" mode the pager holds six fragments in the order image, audio, video, diary, doc,
        // txt. Any other mode gets only an image fragment created with "f", and the popup opener,
        // space, tip and move buttons are hidden.
        if (entryMode.equals("r")) {
            adapter.addFragment(FragmentImage.newInstance("image"));
            adapter.addFragment(FragmentAudio.newInstance("audio"));
            adapter.addFragment(FragmentVideo.newInstance("video"));
            adapter.addFragment(FragmentDiary.newInstance("diary"));
            adapter.addFragment(FragmentDoc.newInstance("file"));
            adapter.addFragment(FragmentTxt.newInstance("txt"));
        }
        else {
            adapter.addFragment(FragmentImage.newInstance("f"));
            spareTextL.setVisibility(View.GONE);
            spaceButton.setVisibility(View.GONE);
            tipButton.setVisibility(View.GONE);
            moveInButton.setVisibility(View.GONE);
            moveOutButton.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ContentPageChangeListener(this));

        // Membership check. The first row of "id" holds the end time (column "age") and a flag
        // (column "sex"), both DES-encrypted with userKey. endTimeMillis stays 0 if decryption or
        // parsing fails.
        long endTimeMillis = 0;
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                , null);
        Cursor cursor = db.query("id",new String[]{"age","sex"},null,
                null,null,null,null,null);
        String age = null, sex = null;
        if (cursor.moveToFirst()) {
            age = cursor.getString(cursor.getColumnIndex("age"));
            sex = cursor.getString(cursor.getColumnIndex("sex"));
            try {
                DesFileCipher cipher= new DesFileCipher(userKey);
                age = cipher.decryptString(age,userKey);
                endTimeMillis = Long.parseLong(age);
                sex = cipher.decryptString(sex,userKey);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            if (sex.equals("1")) {
                long now = System.currentTimeMillis();
                // Membership has expired
                if ((String.valueOf(now).length() != 13 ? now * 1000L : now) >= endTimeMillis) {
                    String result = "0";
                    try {
                        result = new DesFileCipher(userKey).encryptString("0", userKey);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Writes the encrypted "0" into every row of "id" so the flag no longer reads
                    // "1" and the prompt does not repeat on later launches. If encryption throws,
                    // the plain string "0" is written instead.
                    db.execSQL("update id set sex = '" + result + "'");
                    new AlertDialog.Builder(this).
                            setMessage(R.string.open_vip_tip).
                            setPositiveButton (R.string.resume, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(ContentActivity.this, BuyActivity.class));
                                }
                            }).
                            setNeutralButton(R.string.canclebu2, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            }
        }

        // Closed after the AlertDialog is shown. The resume button only starts BuyActivity and
        // does not use the database.
        cursor.close();
        db.close();
    }

    @Override
    protected void onDestroy() {
        // Both the count receiver and the monitor were set up in onCreate and are released here,
        // before super.onDestroy.
        unregisterReceiver(msgReceiver);
        refreshTimer.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is sent to handleBackPress instead of super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private long lastBackPressTime = 0;

    /**
     * Two back presses within 2000 ms exit the app. For example, a first press at time t shows the
     * toast and records t; a press at t+1500 calls MainActivity.exitApp, while a press at t+2500
     * shows the toast again and records the new time.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            this.showToast(getString(R.string.click_again_to_leave));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MainActivity.exitApp();
        }
    }

    @Override
    protected void onPause() {
        // While paused, the idle timeout passed to BaseActivity is 600,000,000 ms. onResume sets
        // it back to 60*60*1000 = 3,600,000 ms.
        super.setIdleTimeout(600000000L);
        // The home watcher is only registered between onResume and onPause, so it reacts to
        // CLOSE_SYSTEM_DIALOGS broadcasts only while this screen is in the foreground.
        unregisterHomeWatcher(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.setIdleTimeout(60*60*1000L);
        registerHomeWatcher(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each action is tested independently with TextUtils.equals, which accepts a null action. "n",
     * "image.out" and "image_n" all set the image count from the "n" extra, but only the first two
     * register the monitor. "n2" unregisters it. The video, audio, doc and txt counts register it,
     * the diary count does not, and "image" exits the app.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.n")) {
                imageCount = intent.getStringExtra("n");
                imageCountView.setText(imageCount);
                refreshTimer.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.image.out")) {
                imageCount = intent.getStringExtra("n");
                imageCountView.setText(imageCount);
                refreshTimer.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.image_n")) {
                imageCount = intent.getStringExtra("n");
                imageCountView.setText(imageCount);
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.n2")) {
                refreshTimer.unregister();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.videoNum")) {
                videoCount = intent.getStringExtra("videoNum");
                videoCountView.setText(videoCount);
                refreshTimer.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.audioNum")) {
                audioCount = intent.getStringExtra("audioNum");
                audioCountView.setText(audioCount);
                refreshTimer.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.docNum")) {
                docCount = intent.getStringExtra("docNum");
                docCountView.setText(docCount);
                refreshTimer.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.txtNum")) {
                txtCount = intent.getStringExtra("txtNum");
                txtCountView.setText(txtCount);
                refreshTimer.register();
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.diaryNum")) {
                diaryCount = intent.getStringExtra("diaryNum");
                diaryCountView.setText(diaryCount);
            }
            if (TextUtils.equals(intent.getAction(), "com.garrirex.skmj.image")) {
                MainActivity.exitApp();
            }

        }
    }

    /**
     * Broadcasts the "movein" action with moveIndex as an int "n" extra. Unlike the string "n"
     * extras this class receives, the value is an int.
     */
    public void sendMoveInBroadcast(int i) {
        Intent intent = new Intent("com.garrirex.skmj.movein");
        intent.putExtra("n", i);
        sendBroadcast(intent);
    }

    /**
     * The counterpart of sendMoveInBroadcast, using the "moveout" action with the same int "n"
     * extra.
     */
    public void sendMoveOutBroadcast(int i) {
        Intent intent = new Intent("com.garrirex.skmj.moveout");
        intent.putExtra("n", i);
        sendBroadcast(intent);
    }

    /**
     * Each call creates a new receiver and overwrites the static field, which is why onPause must
     * unregister before the next onResume registers again.
     */
    private static void registerHomeWatcher(Context context) {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.registerReceiver(mHomeWatcherReceiver, filter);
    }

    /**
     * The null check covers a pause before any watcher has been created. The field is not cleared
     * after unregistering.
     */
    private static void unregisterHomeWatcher(Context context) {
        if (mHomeWatcherReceiver != null) {
            context.unregisterReceiver(mHomeWatcherReceiver);
        }
    }

    /**
     * Builds the toast from the custom layout_toast view instead of Toast.makeText, and always
     * uses LENGTH_LONG.
     */
    private void showToast(String content) {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_toast, null);
        TextView tv = view.findViewById(R.id.layout_toast_text);
        tv.setText(content);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Dispatches first on the clicked view id and then on the dialog's mode. spareTextM carries
     * modes 2, 5 and 12 as separate if blocks, and spareTextN carries the four-part mode 3
     * payload.
     */
    @Override
    public void onCenterItemClick(SpaceDialog spaceDialog, View v, String param,
                                  int mode) {
        switch (v.getId()) {
            case R.id.spareTextM:
                if(mode==2) {
                    // Passwords are stored as md5Hex followed by insertMarker, never as plain
                    // text. Space 2 updates every row of "id", and any other space updates only
                    // the "idmore" row whose space_no matches.
                    String hash = new MediaUtils().md5Hex(param);
                    hash = new MediaUtils().insertMarker(hash);
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                            , null);
                    if (spaceNo == 2) {
                        db.execSQL("update id set password = '" + hash + "'");
                    } else {
                        db.execSQL("update idmore set password = '" + hash + "' where space_no = " + spaceNo);
                    }
                    showToast(getString(R.string.change_psw_succ));
                    db.close();
                }
                if(mode==5) {
                    // The fixed string and the entered text are both hashed in the same way, and
                    // the table is emptied first so "idf" ends up with exactly one row holding
                    // both hashes.
                    String idHash = new MediaUtils().md5Hex("a8h5d4s7");
                    idHash = new MediaUtils().insertMarker(idHash);
                    String paramHash = new MediaUtils().md5Hex(param);
                    paramHash = new MediaUtils().insertMarker(paramHash);
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                            , null);
                    db.execSQL("delete from idf");
                    db.execSQL("insert into idf values('" + idHash + "','" + paramHash + "')");
                    showToast(getString(R.string.change_id_succ));
                    db.close();
                }
                if(mode==12) {
                    int newSpaceNo;

                    // The mode 12 payload may be "password#Separator1#name". For example,
                    // "abc#Separator1#Work" stores the hash of "abc" and the DES-encrypted "Work".
                    // A name is required after the separator, because split drops trailing empty
                    // strings and arrOfStr[1] must exist.
                    if(param.contains("#Separator1#")){
                        String[] arrOfStr = param.split("#Separator1#");
                        param = arrOfStr[0];
                        String hash = new MediaUtils().md5Hex(param );
                        hash = new MediaUtils().insertMarker(hash);

                        String key = StoragePaths.getUserId();
                        String spaceName = arrOfStr[1];
                        try{
                            spaceName = new DesFileCipher(key).encryptString(spaceName, key);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                                , null);
                        // Rows are ordered by space_no descending, so the first row holds the
                        // highest number and the new space gets that number plus 1. For example,
                        // existing spaces 3 and 4 give 5.
                        Cursor cursor = db.query("idmore",null,null,null,
                                null,null,"space_no DESC");
                        String t;
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            int maxSpaceNo = cursor.getInt(cursor.getColumnIndex("space_no"));
                            newSpaceNo = maxSpaceNo+1;
                            t=Integer.toString(newSpaceNo);
                            db.execSQL("insert into idmore values("+ t + ",'" + hash + "','"+ spaceName+"')");
                        }
                        else {
                            // With no rows, numbering starts at 3, above space 2, which is kept in
                            // the "id" table.
                            newSpaceNo = 3;
                            t=Integer.toString(newSpaceNo);
                            db.execSQL("insert into idmore values("+ t + ",'" + hash + "','"+ spaceName+"')");
                        }
                        cursor.close();

                        showToast(getString(R.string.space_created_succ_tips1) + newSpaceNo + getString(R.string.space_created_succ_tips2));
                        db.close();
                    }
                    else {

                        // Without a separator the whole payload is the password, and the alias
                        // column gets the literal 'null', which onCreate treats as no alias.
                        String hash = new MediaUtils().md5Hex(param );
                        hash = new MediaUtils().insertMarker(hash);

                        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                                , null);
                        Cursor cursor = db.query("idmore",null,null,null,
                                null,null,"space_no DESC");
                        String t;
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            int maxSpaceNo = cursor.getInt(cursor.getColumnIndex("space_no"));
                            newSpaceNo = maxSpaceNo+1;
                            t=Integer.toString(newSpaceNo);
                            db.execSQL("insert into idmore values("+ t + ",'" + hash + "','null')");
                        }
                        else {
                            newSpaceNo = 3;
                            t=Integer.toString(newSpaceNo);
                            db.execSQL("insert into idmore values("+ t + ",'" + hash + "','null')");
                        }
                        cursor.close();
                        showToast(getString(R.string.space_created_succ_tips1) + newSpaceNo  + getString(R.string.space_created_succ_tips2));
                        db.close();
                    }
                }
                break;
            case R.id.spareTextN: {
                // The mode 3 payload has four parts, name#password#name2#password2. For example,
                // "a#1#b#2" yields rows (a, hash of "1") and (b, hash of "2"). Fewer than four
                // parts makes the array index throw.
                String[] arrOfStr = param.split("#Separator1#");
                String name = arrOfStr[0];
                String hash = new MediaUtils().md5Hex(arrOfStr[1]);
                hash = new MediaUtils().insertMarker(hash);
                String name2 = arrOfStr[2];
                String hash2 = new MediaUtils().md5Hex(arrOfStr[3]);
                hash2 = new MediaUtils().insertMarker(hash2);
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath)
                        , null);
                // The old rows are deleted so the table holds exactly the two new entries. The
                // inserts use bound arguments, so the names are stored exactly as typed.
                db.execSQL("delete from password");
                db.execSQL("insert into password values(?,?)", new Object[]{name, hash});
                db.execSQL("insert into password values(?,?)", new Object[]{name2, hash2});
                showToast(getString(R.string.change_psw_succ2));
                db.close();
                break;
            }
        }
    }
}
