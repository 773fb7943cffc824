/*
 * A dialog whose content is chosen by the mode given to its constructor. The modes cover plain
 * text pages, a security-question form (3), PIN forms for changing a space password (2), setting
 * the disguise password (5) and creating a space (12), and statistics pages for one space (10) or
 * for the files2 table (11). onCreate binds every view from the layout and then lets the mode
 * switch show, hide and fill them, reading counts and stored passwords from the SQLite file at
 * StoragePaths.databasePath. The PIN, name, question and answer fields are read on click but not
 * assigned in this class; the text watchers and spinner listeners receive this dialog as their
 * host. A click on any view listed in ids dismisses the dialog and hands a mode-specific string to
 * OnCenterItemClickListener.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SpaceDialog extends Dialog implements View.OnClickListener {
    TextView nameCharError;
    TextView nameExistsError;
    TextView pinError;
    TextView pinConfirmError;
    private JustifyTextView declare;
    private TextView infoText;
    private TextView title;
    EditText newSpacePassword;
    EditText newSpaceConfirm;
    EditText oldpasswd;
    EditText spaceName;

    private TextView tips;
    Button positiveButton;
    private Button negativeButton;
    TextView pinOk;
    TextView pinConfirmOk;

    private String spaceName_Two;
    private LinearLayout layoutTop;
    private LinearLayout layoutbottom;

    EditText pwd;

    /**
     * Stays 0 with the four-argument constructor. Mode 10 uses it to filter the files and diarys
     * queries and to build the title, and mode 2 formats it into its title.
     */
    private int spaceNo = 0;

    Context context;

    /**
     * Filled by prepareMode from the password columns of id, idf and idmore, depending on mode.
     * When id or idf has no row, the "" default of recordKey or stagePwd can be added instead.
     */
    List<String> passwordList = new ArrayList<>();
    /**
     * Filled only in mode 12, with decrypted idmore space names. Rows whose name is null or fails
     * to decrypt are skipped, so its positions do not line up with passwordList.
     */
    List<String> spaceNameList = new ArrayList<>();
    private TextView usedeInnerTitle;
    private TextView innerSubTitle;

    private OnCenterItemClickListener listener;
    private int layoutResID;
    /**
     * Each id must exist in layoutResID. The loop at the end of onCreate calls setOnClickListener
     * on the result of findViewById, which would be null for a missing id.
     */
    private int[] ids;
    private int mode = 0;//对话框的类型，决定显示的内容


    private TextView myid;
    private TextView myage;
    private TextView myfileTitle;
    private TextView allfile;
    private TextView imgcontent;
    private TextView audiocontent;
    private TextView videocontent;
    private TextView allvalid;

    private TextView docunwrite;
    private TextView unwritecontent;
    private TextView hiddenContent;
    private TextView valid_layout;
    private TextView footerText;
    private TextView footerNote;

    private Button addButton;
    Button saveButton;
    private Spinner spinner;
    private Spinner spinner2;
    /**
     * Set only in onClick for mode 3, right before it is passed to the listener.
     */
    private String securityAnswers;
    String newSpaceName = "";
    String question1 = "";
    String question2 = "";
    String answer1 = "";
    String answer2 = "";

    /**
     * These default to "", so a table with no row can still put an empty entry into passwordList.
     */
    private String recordKey = "";
    private String stagePwd = "";
    int pinConfirmed = 0;

    private String userId;

    /**
     * Null until a watcher sets it. Modes 2 and 5 pass it on unchanged, and mode 12 concatenation
     * would turn a null into the text "null".
     */
    String newPin;

    /**
     * Leaves spaceNo at 0 and spaceName_Two null. Mode 10 with a space other than 2 calls
     * spaceName_Two.equals, so that mode needs the six-argument constructor.
     */
    public SpaceDialog(Context context, int layoutResID, int[] ids, int mode) {
        super(context, R.style.SpaceDialogTheme);
        this.context = context;
        this.layoutResID = layoutResID;
        this.ids = ids;
        this.mode = mode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press is checked. All other actions follow the usual path: the window dispatches
        // first, and onTouchEvent runs only if the window does not consume the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A null or non-EditText focus makes isTouchOutside return false, so getWindowToken is
            // reached only with a focused EditText.
            View v = getCurrentFocus();
            if (isTouchOutside(v, event)) {//判断触摸区域是否是输入框外
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    // Both question fields lose focus whichever EditText had it, so a later tap
                    // inside either one focuses it again.
                    oldpasswd.clearFocus();
                    pwd.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, for every mode. Modes other than 2, 3,
        // 5 and 12 dismiss without calling the listener.
        dismiss();
        switch (mode) {

            case 2:
                listener.onCenterItemClick(this, v, newPin, mode);
                break;
            case 3:

                // Example: Q1, A1, Q2, A2 give "Q1#Separator1#A1#Separator1#Q2#Separator1#A2",
                // always four parts. A question or answer still at its "" default gives an empty
                // part.
                securityAnswers = question1 + "#Separator1#" + answer1 + "#Separator1#" + question2 + "#Separator1#" + answer2;
                listener.onCenterItemClick(this, v, securityAnswers, mode);
                break;

            case 5:
                listener.onCenterItemClick(this, v, newPin, mode);
                break;
            case 12:

                String result;
                // With no name typed only newPin is sent, so the receiver must accept one or
                // two parts.
                if (newSpaceName.equals("")) {

                    result = newPin;
                } else {
                    // Example: newPin "1234" and newSpaceName "Work" give "1234#Separator1#Work".
                    result = newPin + "#Separator1#" + newSpaceName;
                }
                listener.onCenterItemClick(this, v, result, mode);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //设置对话框显示在中间
        window.setWindowAnimations(R.style.SpaceDialogAnimation);  //设置窗口弹出动画
        setContentView(layoutResID);
        title = findViewById(R.id.title);
        declare = findViewById(R.id.declare);
        infoText = findViewById(R.id.infoText);
        newSpacePassword = findViewById(R.id.newSpacePassword);
        newSpaceConfirm = findViewById(R.id.newSpaceConfirm);
        positiveButton = findViewById(R.id.spareTextM);
        negativeButton = findViewById(R.id.spareTextM_d);
        pinOk = findViewById(R.id.validExtension);
        pinConfirmOk = findViewById(R.id.invalidExtension);
        pinError = findViewById(R.id.valuea);
        pinConfirmError = findViewById(R.id.valueb);
        nameCharError = findViewById(R.id.valuec);
        nameExistsError = findViewById(R.id.valued);
        layoutTop = findViewById(R.id.layoutTop);
        layoutbottom = findViewById(R.id.layoutbottom);
        spaceName = findViewById(R.id.spaceName);
        // userId must be read before the mode switch, because mode 10 and prepareMode for mode 12
        // use it as the key for DesFileCipher.
        userId = StoragePaths.getUserId();
        usedeInnerTitle = findViewById(R.id.usedeInnerTitle);
        innerSubTitle = findViewById(R.id.innerSubTitle);
        oldpasswd = findViewById(R.id.oldpasswd);
        pwd = findViewById(R.id.pwd);
        spinner = findViewById(R.id.spinner);
        spinner2 = findViewById(R.id.spinner2);
        addButton = findViewById(R.id.spareTextN_d);
        saveButton = findViewById(R.id.spareTextN);
        tips = findViewById(R.id.spaceTips);
        myfileTitle = findViewById(R.id.myfileTitle);
        myid = findViewById(R.id.myid);
        myage = findViewById(R.id.myage);
        allfile = findViewById(R.id.allfile);
        imgcontent = findViewById(R.id.imgcontent);
        videocontent = findViewById(R.id.videocontent);
        audiocontent = findViewById(R.id.audiocontent);
        allvalid = findViewById(R.id.allvalid);
        docunwrite = findViewById(R.id.docunwrite);
        unwritecontent = findViewById(R.id.unwritecontent);
        hiddenContent = findViewById(R.id.hiddenContent);
        valid_layout = findViewById(R.id.valid_layout);
        footerNote = findViewById(R.id.footerNote);
        footerText = findViewById(R.id.footerText);

//初始化spinner
        initSpinners();
        switch (mode) {
            // The about page keeps the declare text from the layout; only the title changes and
            // both button sections are hidden.
            case 1:
                title.setText(R.string.about_title);
                layoutTop.setVisibility(View.GONE);
                layoutbottom.setVisibility(View.GONE);
                break;
            case 2:
                prepareMode(mode);

                break;
            case 3:
                title.setText(R.string.security_question_title);
                layoutTop.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                declare.setText(R.string.security_question_declare);
                usedeInnerTitle.setVisibility(View.VISIBLE);
                innerSubTitle.setVisibility(View.VISIBLE);
                oldpasswd.setVisibility(View.VISIBLE);
                pwd.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
                spinner2.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // Nothing in this class turns the save button back on; the two watchers hold this
                // dialog and can reach saveButton.
                saveButton.setEnabled(false);
                oldpasswd.addTextChangedListener(new FirstFieldWatcher(this));
                pwd.addTextChangedListener(new SecondFieldWatcher(this));
                break;
            case 4:
                title.setText(R.string.user_agreement_title);
                layoutTop.setVisibility(View.GONE);
                layoutbottom.setVisibility(View.GONE);
                declare.setText(R.string.user_agreement_text);
                break;
            case 5:
                prepareMode(mode);
                break;
            case 8:
                title.setText(R.string.use_help_title);
                layoutTop.setVisibility(View.GONE);
                layoutbottom.setVisibility(View.GONE);

                declare.setText(R.string.use_help_text);
                break;

            // Unlike modes 1, 4 and 8, the FAQ and disclaimer pages leave layoutTop and
            // layoutbottom as the layout defines them.
            case 9:

                title.setText(R.string.faq_title);

                declare.setText(R.string.faq_text);

                break;
            // Builds the statistics page for spaceNo: row counts from files and diarys, the user
            // row from id, per-type file counts, and free external storage.
            case 10: {

                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                String fileName;
                // Only _id is selected, because only getCount is used from these cursors.
                Cursor cursor = db.query("files", new String[]{"_id"}, "space_no=?", new String[]{String.valueOf(spaceNo)}, null, null, null);
                Cursor cursor2 = db.query("diarys", new String[]{"_id"}, "space_no=?", new String[]{String.valueOf(spaceNo)}, null, null, null);
                // The id table is read without a filter, and only its first row is used.
                Cursor cursor3 = db.query("id", new String[]{"user_k", "age", "sex"}, null, null, null, null, null, null);
                String pwd_1 = "";
                String token = "";//年龄
                String username = "";//用户名
                String agePwd = "";//性别

                if (cursor3.moveToFirst()) {
                    username = cursor3.getString(cursor3.getColumnIndex("user_k"));
                    token = cursor3.getString(cursor3.getColumnIndex("age"));
                    agePwd = cursor3.getString(cursor3.getColumnIndex("sex"));
//                    解密age，失败时后续字段保持原值
                    try {
                        DesFileCipher encryptDecrypt = new DesFileCipher(userId);
                        pwd_1 = encryptDecrypt.decryptString(token, userId);
                        // The decrypted age text is parsed as epoch milliseconds and formatted as
                        // yyyy-MM-dd in the default time zone. If parsing fails, token keeps the
                        // raw decrypted text and the rethrow skips decrypting sex, so agePwd keeps
                        // its stored value.
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            token = sdf.format(Long.valueOf(Long.parseLong(pwd_1)));
                        } catch (Exception e) {
                            token = pwd_1;
                            throw e;
                        }
                        agePwd = encryptDecrypt.decryptString(agePwd, userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Cursors are counted and closed before the next queries.
                int picture_total = cursor.getCount();

                int diary_total = cursor2.getCount();

                cursor.close();

                cursor2.close();
                cursor3.close();


                // The file_type values map to display lines as follows: "1" images, "2" videos,
                // "3" audio, "4" docs and "5" txt, as the setText calls below show.
                Cursor cursor4 = db.query("files", new String[]{"_id"}, "file_type=? and space_no=?", new String[]{"1", String.valueOf(spaceNo)}, null, null, null);
                Cursor cursor5 = db.query("files", new String[]{"_id"}, "file_type=? and space_no=?", new String[]{"3", String.valueOf(spaceNo)}, null, null, null);
                Cursor cursor6 = db.query("files", new String[]{"_id"}, "file_type=? and space_no=?", new String[]{"2", String.valueOf(spaceNo)}, null, null, null);
                Cursor cursor7 = db.query("files", new String[]{"_id"}, "file_type=? and space_no=?", new String[]{"4", String.valueOf(spaceNo)}, null, null, null);
                Cursor cursor8 = db.query("files", new String[]{"_id"}, "file_type=? and space_no=?", new String[]{"5", String.valueOf(spaceNo)}, null, null, null);

                int img_total = cursor4.getCount();
                int audio_total = cursor5.getCount();
                int video_total = cursor6.getCount();
                int doc_total = cursor7.getCount();
                int unwrite_total = cursor8.getCount();

                cursor4.close();

                cursor5.close();

                cursor6.close();

                cursor7.close();

                cursor8.close();
                db.close();


                title.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
                layoutbottom.setVisibility(View.GONE);
                declare.setVisibility(View.GONE);
                tips.setVisibility(View.VISIBLE);
                myfileTitle.setVisibility(View.VISIBLE);
                myid.setVisibility(View.VISIBLE);

                // The expiry line appears whenever pwd_1 is not "1", including when decryption
                // failed and pwd_1 stayed "". When agePwd is also "0", the next block overwrites
                // the text with the expired suffix. For pwd_1 "1", myage keeps its layout state.
                if (!pwd_1.equals("1")) {
                    myage.setVisibility(View.VISIBLE);
                    myage.setText(context.getString(R.string.expiry_prefix) + token);
                }
                if (agePwd.equals("0") && !pwd_1.equals("1")) {
                    myage.setVisibility(View.VISIBLE);
                    myage.setText(context.getString(R.string.expiry_prefix) + token + context.getString(R.string.expired_suffix));
                }


                username = context.getString(R.string.user_id_prefix) + username;
                myid.setText(username);

                allfile.setVisibility(View.VISIBLE);
                String content_one = context.getString(R.string.total_prefix);
                String content_two = context.getString(R.string.unit_generic);
                // The total is the file rows plus the diary rows of this space; for example, 7
                // files and 3 diaries show 10.
                allfile.setText(content_one + String.valueOf(picture_total + diary_total) + content_two);
                imgcontent.setVisibility(View.VISIBLE);
                String imgcontents = context.getString(R.string.images_prefix) + String.valueOf(img_total) + context.getString(R.string.write_select_picture);
                imgcontent.setText(imgcontents);
                videocontent.setVisibility(View.VISIBLE);
                String videocontents = context.getString(R.string.videos_prefix) + String.valueOf(video_total) + context.getString(R.string.unit_generic);
                videocontent.setText(videocontents);
                audiocontent.setVisibility(View.VISIBLE);
                String audiocontents = context.getString(R.string.audio_prefix) + String.valueOf(audio_total) + context.getString(R.string.unit_generic);
                audiocontent.setText(audiocontents);
                allvalid.setVisibility(View.VISIBLE);
                String validContent = context.getString(R.string.diaries_prefix) + String.valueOf(diary_total) + context.getString(R.string.unit_diary);
                allvalid.setText(validContent);

                docunwrite.setVisibility(View.VISIBLE);
                String validwrite = context.getString(R.string.docs_prefix) + String.valueOf(doc_total) + context.getString(R.string.unit_generic);
                docunwrite.setText(validwrite);

                unwritecontent.setVisibility(View.VISIBLE);
                String unwriteContent = context.getString(R.string.txt_prefix) + String.valueOf(unwrite_total) + context.getString(R.string.unit_generic);
                unwritecontent.setText(unwriteContent);

                hiddenContent.setVisibility(View.GONE);

                // The usable space of the external storage root is formatted by
                // MediaUtils.formatFileSize.
                long size = Environment.getExternalStorageDirectory().getUsableSpace();
                MediaUtils media = new MediaUtils();
                String dd = context.getString(R.string.free_space_prefix) + media.formatFileSize(size);
                valid_layout.setVisibility(View.VISIBLE);
                valid_layout.setText(dd);
                footerText.setVisibility(View.VISIBLE);
                footerNote.setVisibility(View.VISIBLE);

                // Space 2 gets the main-space suffix. Any other space shows its name unless
                // spaceName_Two is the literal text "null"; for example, space 3 named "Work" ends
                // with "( Work )".
                if (spaceNo == 2) {
                    fileName = context.getString(R.string.space_title_prefix) + spaceNo + context.getString(R.string.space_title_suffix) + context.getString(R.string.main_space_suffix);
                } else {
                    if (spaceName_Two.equals("null")) {
                        fileName = context.getString(R.string.space_title_prefix) + spaceNo + context.getString(R.string.space_title_suffix);
                    } else {
                        fileName = context.getString(R.string.space_title_prefix) + spaceNo + context.getString(R.string.space_title_suffix) + "( " + spaceName_Two + " )";

                    }
                }

                myfileTitle.setText(fileName);


                break;
            }

            // Counts come from files2 with no space filter, using the same type codes as mode 10
            // but only for images, audio and video. The diary line is hidden, and the doc and txt
            // lines keep their layout state.
            case 11: {
                int img_total2 = 0;
                int audio_total2 = 0;
                int video_total2 = 0;
                SQLiteDatabase db2 = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
                Cursor cursor11 = db2.query("files2", new String[]{"_id"}, null, null, null, null, null);
                // This cursor is counted and closed before the per-type queries open new ones on
                // the same database.
                int recycleSize = cursor11.getCount();
                cursor11.close();
                Cursor cursor12 = db2.query("files2", new String[]{"_id"}, "file_type=?", new String[]{"1"}, null, null, null);
                Cursor cursor13 = db2.query("files2", new String[]{"_id"}, "file_type=?", new String[]{"3"}, null, null, null);
                Cursor cursor14 = db2.query("files2", new String[]{"_id"}, "file_type=?", new String[]{"2"}, null, null, null);
                img_total2 = cursor12.getCount();
                audio_total2 = cursor13.getCount();
                video_total2 = cursor14.getCount();
                cursor12.close();

                cursor13.close();

                cursor14.close();

                db2.close();

                title.setVisibility(View.GONE);

                layoutTop.setVisibility(View.GONE);
                layoutbottom.setVisibility(View.GONE);
                declare.setVisibility(View.GONE);
                tips.setVisibility(View.VISIBLE);
                allfile.setVisibility(View.VISIBLE);

                String contentRecycle_one = context.getString(R.string.total_prefix);
                String contentRecycle_two = context.getString(R.string.unit_generic);


                myfileTitle.setVisibility(View.VISIBLE);
                myfileTitle.setText(R.string.disguise_space_stats);
                allfile.setText(contentRecycle_one + String.valueOf(recycleSize) + contentRecycle_two);

                imgcontent.setVisibility(View.VISIBLE);

                String imgc = context.getString(R.string.images_prefix) + String.valueOf(img_total2) + context.getString(R.string.write_select_picture);
                imgcontent.setText(imgc);
                videocontent.setVisibility(View.VISIBLE);
                String videocontents = context.getString(R.string.videos_prefix) + String.valueOf(video_total2) + context.getString(R.string.unit_generic);
                videocontent.setText(videocontents);
                audiocontent.setVisibility(View.VISIBLE);
                String audiocontents = context.getString(R.string.audio_prefix) + String.valueOf(audio_total2) + context.getString(R.string.unit_generic);
                audiocontent.setText(audiocontents);


                allvalid.setVisibility(View.GONE);
                hiddenContent.setVisibility(View.GONE);
                long size2 = Environment.getExternalStorageDirectory().getUsableSpace();
                MediaUtils media2 = new MediaUtils();
                String dd2 = context.getString(R.string.free_space_prefix) + media2.formatFileSize(size2);
                valid_layout.setVisibility(View.VISIBLE);
                valid_layout.setText(dd2);

                footerText.setVisibility(View.VISIBLE);
                footerNote.setVisibility(View.VISIBLE);
                break;
            }

            case 12:

                prepareMode(mode);
                break;

            case 13:

                title.setText(R.string.disclaimer_title);
                declare.setText(R.string.disclaimer_text);
                break;

            // Other modes keep the layout's content as is, but they are still sized and wired
            // below.
            default:
                break;
        }

        // The cast requires the constructor's context to be an Activity; any other context throws
        // ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point point = new Point();
        d.getSize(point);
        // Example: a 1080 x 2340 display gives 993 x 2176, because (int) truncates 993.6 and
        // 2176.2.
        lp.width = (int) ((double) point.x * 0.92);
        lp.height = (int) ((double) point.y * 0.93);

        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog


        // Every listed view routes to onClick, so the result depends on mode and not on which view
        // was tapped.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    //        点击监听事件
    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        // Must be set before a click in modes 2, 3, 5 or 12, because onClick calls the listener
        // without a null check.
        this.listener = listener;
    }


    /**
     * Finds the spinners again and attaches the selection listeners that fill the question fields
     * read in mode 3.
     */
    private void initSpinners() {

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        spinner2 = findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new SpinnerItemListener2(this));
    }

    //  点击监听事件接口
    public interface OnCenterItemClickListener {

        /**
         * selected_spinner carries the string built in onClick: newPin for modes 2 and 5, the
         * four-part question string for 3, and the PIN with an optional name for 12.
         */
        void onCenterItemClick(SpaceDialog dialog, View view, String selected_spinner, int mode);
    }

    /**
     * Shared setup for modes 2, 5 and 12. Each mode block fills passwordList from its own tables,
     * then the common tail shows the PIN fields and buttons and attaches the watchers. Mode 2 adds
     * the id password only when a row exists, while modes 5 and 12 always add recordKey. Example
     * for mode 12: id "a", no idf row, and idmore rows "b" and "c" give ["a", "", "b", "c"].
     */
    private void prepareMode(int mode) {
        if (mode == 2) {

            // With the four-argument constructor, spaceNo is 0 in this title.
            String str = String.format(context.getString(R.string.change_space_password_title), spaceNo);
            title.setText(str);
            declare.setVisibility(View.GONE);

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
            Cursor cursor = db.query("id", null, null, null, null, null, null);
//                读取id表中的密码
            if (cursor.moveToFirst()) {
                recordKey = cursor.getString(cursor.getColumnIndex("password"));
                passwordList.add(recordKey);
            }
            cursor.close();

            // Mode 2 reads idf, mode 5 does not, and mode 12 does.
            Cursor cursor1 = db.query("idf", null, null, null, null, null, null);
            //读取idf表中的密码
            if (cursor1.moveToFirst()) {

                stagePwd = cursor1.getString(cursor1.getColumnIndex("password"));


            }
            passwordList.add(stagePwd);
            cursor1.close();


//                读取idmore表中的所有密码
            Cursor cursor2 = db.query("idmore", null, null, null, null, null, null);
            // One password is added per idmore row, in cursor order.
            if (cursor2.getCount() != 0) {
                //存在空间
                cursor2.moveToFirst();
                for (int i = 0; i < cursor2.getCount(); i++) {
                    passwordList.add(cursor2.getString(cursor2.getColumnIndex("password")));

                    cursor2.moveToNext();
                }
            }
            cursor2.close();
        }

        if (mode == 5) {

            title.setText(R.string.disguise_password_title);
            newSpacePassword.setHint(R.string.disguise_password_hint);
            newSpaceConfirm.setHint(R.string.disguise_password_confirm_hint);
            declare.setVisibility(View.VISIBLE);
            declare.setText(R.string.disguise_password_declare);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
            Cursor cursor = db.query("id", null, null, null, null, null, null);
//                读取id表中的密码
            if (cursor.moveToFirst()) {
                recordKey = cursor.getString(cursor.getColumnIndex("password"));
            }
            passwordList.add(recordKey);
            cursor.close();

            cursor = db.query("idmore", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                //存在空间
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    passwordList.add(cursor.getString(cursor.getColumnIndex("password")));

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }


        if (mode == 12) {
            spaceName.setVisibility(View.VISIBLE);
            title.setText(R.string.create_space_title);
            newSpacePassword.setHint(R.string.new_space_password_hint);
            newSpaceConfirm.setHint(R.string.new_space_password_confirm_hint);
            declare.setVisibility(View.VISIBLE);
            declare.setText(R.string.create_space_declare);

            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
            Cursor cursor = db.query("id", null, null, null, null, null, null);
//                读取id表中的密码
            if (cursor.moveToFirst()) {

                recordKey = cursor.getString(cursor.getColumnIndex("password"));

            }
            passwordList.add(recordKey);
            cursor.close();

//                读取idf表中的密码
            Cursor cursor1 = db.query("idf", null, null, null, null, null, null);

            if (cursor1.moveToFirst()) {

                stagePwd = cursor1.getString(cursor1.getColumnIndex("password"));


            }
            passwordList.add(stagePwd);
            cursor1.close();


//                读取idmore表中的密码与空间名
            Cursor cursor2 = db.query("idmore", null, null, null, null, null, null);
            if (cursor2.getCount() != 0) {
                //存在空间
                cursor2.moveToFirst();
                for (int i = 0; i < cursor2.getCount(); i++) {

                    passwordList.add(cursor2.getString(cursor2.getColumnIndex("password")));
                    String space_name = cursor2.getString(cursor2.getColumnIndex("space_name"));
                    cursor2.getInt(cursor2.getColumnIndex("space_no"));
                    // A null name is skipped without logging. A failed decryption is logged and
                    // also skipped, but that row's password has already been added.
                    if (space_name != null) {
                        try {
                            DesFileCipher encryptDecrypt = new DesFileCipher(userId);
                            space_name = encryptDecrypt.decryptString(space_name, userId);
                            spaceNameList.add(space_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor2.moveToNext();
                }
            }
            cursor2.close();

        }

        // This tail runs for every caller. The spaceName watcher is attached in all three modes,
        // although spaceName is made visible only in mode 12.
        layoutbottom.setVisibility(View.GONE);
        newSpacePassword.setVisibility(View.VISIBLE);
        newSpaceConfirm.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);


        // The positive button starts disabled, and only the PIN and name watchers, which receive
        // this dialog, can enable it.
        positiveButton.setEnabled(false);
        newSpacePassword.addTextChangedListener(new NewPinTextWatcher(this));
        newSpaceConfirm.addTextChangedListener(new PinConfirmTextWatcher(this));
        spaceName.addTextChangedListener(new NameInputTextWatcher(this));
    }

    /**
     * Use this constructor for mode 10: space selects the rows to count and space_name supplies
     * the title name.
     */
    public SpaceDialog(Context context, int layoutResID, int[] ids, int mode, int space, String space_name) {
        super(context, R.style.SpaceDialogTheme);
        this.context = context;
        this.layoutResID = layoutResID;
        this.ids = ids;
        this.mode = mode;
        this.spaceNo = space;
        spaceName_Two = space_name;
    }

    public boolean isTouchOutside(View v, MotionEvent event) {
        // A null or non-EditText view always counts as inside, so no keyboard is hidden.
        if ((v != null) && (v instanceof EditText)){
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive and in window coordinates, matching getLocationInWindow.
            // Example: a field at (40, 200) sized 300 x 60 treats a touch at (100, 230) as inside,
            // while (100, 260) or (40, 230) count as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
