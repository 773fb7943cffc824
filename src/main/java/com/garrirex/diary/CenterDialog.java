/*
 * A centred dialog that inflates a layout given by the caller, sizes itself from the screen, and
 * routes clicks on the view ids the caller lists back to itself. The constructor only stores its
 * arguments. Inflation, sizing and click wiring all happen in onCreate, so clickIds must name
 * views that exist in layoutRes. Clicks on either close id dismiss the dialog. A click on
 * tv_title1 first reports to the listener registered through setOnCenterItemClickListener and then
 * dismisses, so that listener must be set before the view can be clicked.
 */
package com.garrirex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class CenterDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private int layoutRes;
    private int[] clickIds;
    private int mode = 0;
    private TextView titleView;
    private OnDialogButtonListener centerListener;
    public CenterDialog(Context context, int layoutRes, int[] clickIds, int mode) {
        // The theme comes from MyDialogStyle2. context must be an Activity, because onCreate casts
        // it to reach the window manager.
        super(context, R.style.MyDialogStyle2);
        this.context = context;
        this.layoutRes = layoutRes;
        this.clickIds = clickIds;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_centerdialog_close) {
            this.dismiss();
        }

        // The listener receives this dialog, the clicked view and the fixed string "aaa". It runs
        // before dismiss.
        if (view.getId() == R.id.tv_title1) {
            this.centerListener.onButtonClick(this, view, "aaa");
            this.dismiss();
        }

        if (view.getId() == R.id.btn_close) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // The layout must be set before the findViewById calls below, or they find nothing.
        this.setContentView(this.layoutRes);
        titleView = this.findViewById(R.id.tv_title1);
        WindowManager wm = ((Activity) this.context).getWindowManager();
        android.view.Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        double width = point.x;
        double height = point.y;
        // The int cast truncates, so a 1080x1920 display gives a 993x1785 window (1080*0.92 =
        // 993.6, 1920*0.93 = 1785.6).
        params.width = (int) (width * 0.92);
        params.height = (int) (height * 0.93);
        this.getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        int[] ids = this.clickIds;
        int idCount = ids.length;

        // Each id must exist in the inflated layout, since a null from findViewById would make
        // setOnClickListener throw.
        for (int index = 0; index < idCount; ++index) {
            int id = ids[index];
            this.findViewById(id).setOnClickListener(this);
        }

        if (this.mode == 3) {

        } else if (this.mode == 8) {

        }

    }

    public void setOnCenterItemClickListener(OnDialogButtonListener listener) {
        this.centerListener = listener;
    }

    /**
     * In onClick, str is always "aaa".
     */
    public interface OnDialogButtonListener {
        void onButtonClick(CenterDialog dialog, View btn, String str);

    }
}
