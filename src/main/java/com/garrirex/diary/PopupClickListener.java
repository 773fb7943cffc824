/*
 * Builds and shows a drop-down popup menu under the activity's menu button on each click. It
 * inflates popup_window and stores the mode views, header and footer in fields of
 * ContentFActivity. It hides the T to Y mode views and all six dividers, and routes clicks on the
 * S and Z views, header and footer to the activity itself, which serves as their click listener.
 */
package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

class PopupClickListener implements View.OnClickListener {

    final ContentFActivity activity;

    PopupClickListener(ContentFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A fresh content view and popup are made on every click, and the activity fields are
        // overwritten to point at the newest ones.
        final View contentView = activity.getLayoutInflater().inflate(R.layout.popup_window, null);

        activity.statusViewS = contentView.findViewById(R.id.tv_mode_s);
        activity.statusViewT = contentView.findViewById(R.id.tv_mode_t);
        activity.statusViewT.setVisibility(View.GONE);
        activity.statusViewU = contentView.findViewById(R.id.tv_mode_u);
        activity.statusViewU.setVisibility(View.GONE);
        activity.statusViewV = contentView.findViewById(R.id.tv_mode_v);
        activity.statusViewV.setVisibility(View.GONE);
        activity.statusViewW = contentView.findViewById(R.id.tv_mode_w);
        activity.statusViewW.setVisibility(View.GONE);
        activity.statusViewX = contentView.findViewById(R.id.tv_mode_x);
        activity.statusViewX.setVisibility(View.GONE);
        activity.statusViewY = contentView.findViewById(R.id.tv_mode_y);
        activity.statusViewY.setVisibility(View.GONE);
        activity.statusViewZ = contentView.findViewById(R.id.tv_mode_z);

        activity.headerView = contentView.findViewById(R.id.tv_header);
        activity.footerView = contentView.findViewById(R.id.tv_footer);

        View dividerA = contentView.findViewById(R.id.divider_a);
        View dividerB = contentView.findViewById(R.id.divider_b);
        View dividerC = contentView.findViewById(R.id.divider_c);
        View dividerD = contentView.findViewById(R.id.divider_d);
        View dividerE = contentView.findViewById(R.id.divider_e);
        View dividerF = contentView.findViewById(R.id.divider_f);

        dividerA.setVisibility(View.GONE);
        dividerB.setVisibility(View.GONE);
        dividerC.setVisibility(View.GONE);
        dividerD.setVisibility(View.GONE);
        dividerE.setVisibility(View.GONE);
        dividerF.setVisibility(View.GONE);

        // The width is the menu button's width plus 200 pixels; the height wraps the content.
        activity.moreMenuPopup = new PopupWindow(contentView, activity.menuButton.getWidth() + 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with focusable lets a touch outside the popup, or the Back
        // key, dismiss it.
        activity.moreMenuPopup.setOutsideTouchable(true);
        activity.moreMenuPopup.setFocusable(true);
        activity.moreMenuPopup.showAsDropDown(activity.menuButton);

        activity.statusViewS.setOnClickListener(activity);
        activity.statusViewZ.setOnClickListener(activity);
        activity.headerView.setOnClickListener(activity);
        activity.footerView.setOnClickListener(activity);
    }
}
