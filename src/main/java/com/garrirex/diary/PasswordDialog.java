/*
 * A centred dialog whose content depends on mode: a two-question security check in mode 3, and a
 * warning text in mode 8. In mode 3, onCreate loads question and answer rows from the password
 * table and space numbers from idmore. With no rows it shows a short prompt. Otherwise it shows
 * the first two questions, the answer fields and a disabled ok button, and attaches text watchers.
 * On click in mode 3, encodedAnswer1 and encodedAnswer2 are hashed, marked and compared with the
 * stored answers. A match opens ContentActivity or resets the third field. A mismatch shows a hint
 * in both answer fields for two seconds.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PasswordDialog extends Dialog implements View.OnClickListener {
    Context context;
    private int layoutRes;
    private int[] clickIds;
    private int mode = 0;
    private TextView titleView;
    private TextView tipView;
    private JustifyTextView contentView;
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView hintView;
    private TextView subHintView;
    private TextView questionView1;
    private TextView questionView2;
    /**
     * ResetHintRunnable reads answerEdit1 and context directly, so they stay package-private.
     */
    EditText answerEdit1;
    EditText answerEdit2;
    EditText thirdEdit;
    private Button cancelButton;
    Button okButton;
    /**
     * The typed answers that onClick hashes and compares. Both start empty.
     */
    String encodedAnswer1 = "";
    String encodedAnswer2 = "";
    /**
     * The first two stored answers. Each must equal insertMarker(md5Hex(typed answer)) for a
     * match.
     */
    private String answer1 = "";
    private String answer2 = "";
    private CenterItemClickListener centerListener;
    private int attempts = 0;
    /**
     * Starts null. onClick treats null as the first success and then sets it to "2".
     */
    String spaceNo;
    /**
     * Filled in mode 3 from idmore's space_no values, followed by "2" and "1".
     */
    List<String> spaceNos = new ArrayList();

    public PasswordDialog(Context context, int layoutRes, int[] clickIds, int mode) {
        super(context, R.style.MyDialogStyle2);
        this.context = context;
        this.layoutRes = layoutRes;
        this.clickIds = clickIds;
        this.mode = mode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A press outside the focused EditText hides the keyboard and clears focus from both
        // answer fields before normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = this.getCurrentFocus();
            if (this.isTouchOutsideEditText(focused, event)) {
                InputMethodManager inputManager = (InputMethodManager)
                        this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // focused is non-null here, because isTouchOutsideEditText returns false for
                    // null.
                    inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    this.answerEdit1.clearFocus();
                    this.answerEdit2.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            // Other actions go straight to the window, fall back to onTouchEvent, and return true
            // when a view consumed the event.
            if (this.getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return this.onTouchEvent(event);
        }
    }

    @Override
    public void onClick(View view) {
        // These are independent ifs, so in mode 3 the answer comparison below also runs after a
        // click that dismissed the dialog.
        if (view.getId() == R.id.btn_centerdialog_close) {
            this.dismiss();
        }

        if (view.getId() == R.id.tv_title1) {
            this.dismiss();
        }

        if (view.getId() == R.id.tv_title1) {
            this.dismiss();
        }

        if (view.getId() == R.id.tv_title2) {
            this.dismiss();
            // tv_title2 also broadcasts the finish action with value 1.
            this.sendFinishBroadcast(1);
        }

        if (mode == 3) {
            // Each typed answer goes through md5Hex and then insertMarker, and both must match
            // their stored counterparts.
            String encoded1 = new MediaUtils().md5Hex(this.encodedAnswer1);
            String encoded2 = new MediaUtils().md5Hex(this.encodedAnswer2);
            String fullAnswer1 = new MediaUtils().insertMarker(encoded1);
            String fullAnswer2 = new MediaUtils().insertMarker(encoded2);

            if (this.answer1.equals(fullAnswer1) && this.answer2.equals(fullAnswer2)) {
                // Null marks the first success. spaceNo becomes "2" and ContentActivity opens with
                // extras r and spaceNo.
                if (this.spaceNo == null) {
                    this.spaceNo = "2";
                    Intent intent = new Intent(this.context, ContentActivity.class);
                    intent.putExtra("r", "r");
                    intent.putExtra("spaceNo", this.spaceNo);
                    this.context.startActivity(intent);
                } else if (this.spaceNo.equals("1")) {
                    this.thirdEdit.setText("");
                    this.thirdEdit.setHint(R.string.um_hint);
                } else {
                    Intent intent = new Intent(this.context, ContentActivity.class);
                    intent.putExtra("r", "r");
                    intent.putExtra("spaceNo", this.spaceNo);
                    this.context.startActivity(intent);
                }
            } else {
                // On a mismatch, both fields show the answer hint in hint_color2. Two seconds
                // later answerEdit2 gets ClearTextColorTask, and ResetHintRunnable empties
                // answerEdit1 and restores hint_color.
                this.answerEdit2.setText(R.string.answer_hint);
                this.answerEdit2.setTextColor(this.context.getResources().getColor(R.color.hint_color2));
                this.answerEdit2.postDelayed(new ClearTextColorTask(this), 2000L);

                this.answerEdit1.setText(R.string.answer_hint);
                this.answerEdit1.setTextColor(this.context.getResources().getColor(R.color.hint_color2));
                this.answerEdit1.postDelayed(new ResetHintRunnable(this), 2000L);
            }

            // Focus returns to the first answer field after either outcome.
            this.answerEdit1.setFocusable(true);
            this.answerEdit1.setFocusableInTouchMode(true);
            this.answerEdit1.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // The layout must be set before the lookups below. Any id missing from layoutRes yields
        // null, and the mode 3 and mode 8 branches call methods on these views.
        this.setContentView(this.layoutRes);
        this.titleView = this.findViewById(R.id.tv_title);
        this.contentView = this.findViewById(R.id.tv_content);
        this.firstTextView = this.findViewById(R.id.tv_title1);
        this.secondTextView = this.findViewById(R.id.tv_title2);
        this.hintView = this.findViewById(R.id.tv_hint);
        this.subHintView = this.findViewById(R.id.tv_hint2);
        this.questionView1 = this.findViewById(R.id.tv_question1);
        this.questionView2 = this.findViewById(R.id.tv_question2);
        this.answerEdit1 = this.findViewById(R.id.et_answer1);
        this.answerEdit2 = this.findViewById(R.id.et_answer2);
        this.cancelButton = this.findViewById(R.id.btn_centerdialog_close);
        this.okButton = this.findViewById(R.id.btn_centerdialog_ok);
        this.tipView = this.findViewById(R.id.tv_tips);
        this.thirdEdit = this.findViewById(R.id.et_um);

        WindowManager wm = ((Activity) this.context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Same 92% and 93% sizing as CenterDialog, for example 993x1785 on a 1080x1920 display.
        // params and point are reused in the mode 3 branch.
        params.width = (int) (point.x * 0.92);
        params.height = (int) (point.y * 0.93);
        this.getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);

        for (int clickId : this.clickIds) {
            this.findViewById(clickId).setOnClickListener(this);
        }

        // Only modes 3 and 8 change the inflated layout. Other modes show it unchanged.
        if (this.mode != 3) {
            if (this.mode == 8) {
                this.secondTextView.setVisibility(View.VISIBLE);
                this.firstTextView.setVisibility(View.VISIBLE);
                this.titleView.setText(R.string.aq_title2);
                this.firstTextView.setText(R.string.answer_hint_not_match);
                this.contentView.setText(R.string.aq_warning);
            }
        } else {
            // openOrCreateDatabase creates the file if it is missing. The database and both
            // cursors are closed at the end of this branch.
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.databasePath), null);
            Cursor passwordCursor = database.query("password", null, null, null, null, null, null);
            Cursor idMoreCursor = database.query("idmore", null, null, null, null, null, null);

            // Each idmore row adds its space_no as a string, so rows 5 and 6 give [5, 6, 2, 1]
            // after the two appends.
            if (idMoreCursor.moveToFirst()) {
                for (int index = 0; index < idMoreCursor.getCount(); ++index) {
                    this.spaceNos.add(String.valueOf(idMoreCursor.getInt(idMoreCursor.getColumnIndex("space_no"))));
                    idMoreCursor.moveToNext();
                }
            }

            this.spaceNos.add("2");
            this.spaceNos.add("1");
            int passwordCount = passwordCursor.getCount();

            if (passwordCount == 0) {
                this.firstTextView.setVisibility(View.VISIBLE);
                this.titleView.setText(R.string.ask_answer);
                // With no stored questions the height becomes 24% of the screen, for example 460
                // px from 1920 * 0.24 = 460.8.
                params.height = (int) (point.y * 0.24);
                this.contentView.setVisibility(View.GONE);
            } else {
                this.titleView.setText(R.string.pop_password);
                String[] questions = new String[passwordCount];
                String[] answers = new String[passwordCount];

                if (passwordCursor.moveToFirst()) {
                    for (int index = 0; index < passwordCount; ++index) {
                        questions[index] = passwordCursor.getString(passwordCursor.getColumnIndex("q"));
                        answers[index] = passwordCursor.getString(passwordCursor.getColumnIndex("a"));
                        passwordCursor.moveToNext();
                    }
                }

                // At least two password rows are required, or questions[1] throws. Rows after the
                // second are read but not shown.
                String question1 = questions[0];
                String question2 = questions[1];
                this.answer1 = answers[0];
                this.answer2 = answers[1];

                this.firstTextView.setVisibility(View.GONE);
                this.contentView.setText(R.string.answers_hint2);
                this.tipView.setVisibility(View.VISIBLE);
                this.thirdEdit.setVisibility(View.VISIBLE);
                this.hintView.setVisibility(View.VISIBLE);
                this.subHintView.setVisibility(View.VISIBLE);
                this.questionView1.setVisibility(View.VISIBLE);
                this.questionView1.setText(question1);
                this.questionView2.setVisibility(View.VISIBLE);
                this.questionView2.setText(question2);
                this.answerEdit1.setVisibility(View.VISIBLE);
                this.answerEdit2.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.okButton.setVisibility(View.VISIBLE);
                // ok starts disabled. The three text watchers are attached only when questions
                // exist.
                this.okButton.setEnabled(false);
                this.answerEdit1.addTextChangedListener(new FirstInputWatcher(this));
                this.answerEdit2.addTextChangedListener(new SecondInputWatcher(this));
                this.thirdEdit.addTextChangedListener(new SearchTextWatcher(this));
            }

            passwordCursor.close();
            idMoreCursor.close();
            database.close();
        }
    }

    public void setOnCenterItemClickListener(CenterItemClickListener listener) {
        this.centerListener = listener;
    }

    /**
     * Compares the view's window location and size with the event's x and y. It returns false for
     * a null or non-EditText view. The comparisons are strict, so for a view at x 100 with width
     * 300, a touch at x 100 or x 400 counts as outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view == null || !(view instanceof EditText)) {
            return false;
        }

        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        boolean insideX = event.getX() > left && event.getX() < right;
        boolean insideY = event.getY() > top && event.getY() < bottom;
        return !insideX || !insideY;
    }

    public void sendFinishBroadcast(int value) {
        // Sends value as the extra n. onClick sends 1.
        Intent broadcastIntent = new Intent("com.garrirex.skmj.finish");
        broadcastIntent.putExtra("n", value);
        this.context.sendBroadcast(broadcastIntent);
    }

    /**
     * Declares no methods. setOnCenterItemClickListener only stores an instance.
     */
    public interface CenterItemClickListener {
    }
}
