/*
 * Bottom input dialog. The constructor builds a full-width Dialog at the screen bottom from
 * edit_text_dialog, routes its close button to onClick and creates a KeyboardHelper over the same
 * view. showFor focuses a caller's EditText, shows the dialog and attaches the field to the
 * helper. Closing hides the keyboard and dismisses, and the dismiss listener then drops focus from
 * editText.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出式的输入对话框
 */
public class EditTextDialog implements View.OnClickListener {

    /**
     * 上下文
     */
    protected Activity activity;
    /**
     * 弹出窗体对象
     */
    protected Dialog dialog;
    /**
     * 主要实现view
     */
    protected View view;
    private List<String> pathList;
    private KeyboardHelper inputHelper;
    EditText editText;

    public EditTextDialog(Activity activity) {
        // All setup shares one try, so an exception is only logged and the later steps are
        // skipped, which can leave dialog or inputHelper null.
        try {
            this.activity = activity;
            if (null == pathList)
                pathList = new ArrayList<>();

            if (dialog == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.edit_text_dialog, null);
                dialog = new Dialog(activity, R.style.BottomDialogStyle);
                view.findViewById(R.id.edittext_dialog_close).setOnClickListener(this);
            }
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window win = dialog.getWindow();
            win.setWindowAnimations(R.style.BottomDialogStyle);
            // The keyboard stays hidden when the window first shows. The class hides it again
            // through inputHelper.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            win.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            // FILL_HORIZONTAL gravity together with the MATCH_PARENT width makes the dialog span
            // the screen along the bottom edge.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnDismissListener(new ClearFocusOnDismissListener(this));
            initHelper();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化输入面板帮助类
     */
    private void initHelper() {
        try {
            if (null == inputHelper) {
                inputHelper = new KeyboardHelper(activity, view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.edittext_dialog_close) {
                inputHelper.hideKeyboard();
                dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示一个编辑框
     *
     */
    public void showFor(EditText et) {
        // Focus is requested before the dialog shows, and the field is attached to inputHelper
        // only after show.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        dialog.show();
        inputHelper.attachEditText(et);
    }

    /**
     * 隐藏输入面板
     */
    public void hideKeyboard() {
        inputHelper.hideKeyboard();
    }

    /**
     * 弹出窗口消失
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
