/*
 * Appends a removable text-entry row to the editor owned by the ShowPopupListener's activity. Each
 * row is a horizontal LinearLayout that holds a remove icon and an EditText. The row, the EditText
 * and the tag "EditText" go into the activity's parallel lists mediaRows, mediaViews and mediaTags
 * at the same index, and mediaCount is that index. The remove icon passes itself to the activity's
 * confirmDelete through RemoveImageClickListener.
 */
package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 文本编辑点击添加监听类
 */
class AddEditTextClickListener implements android.view.View.OnClickListener {

    /**
     * Gives access to the activity whose lists, counters and container this listener changes.
     */
    final ShowPopupListener holder;

    AddEditTextClickListener(ShowPopupListener param) {
        this.holder = param;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.popupWindow.dismiss();
        // The row is appended before mediaCount is used as an index below. This relies on
        // mediaRows.size() equalling mediaCount, so that get(mediaCount) names this new row.
        holder.activity.mediaRows.add(new LinearLayout(holder.activity));
        final ImageView image = new ImageView(holder.activity);
        image.setImageResource(R.drawable.ic_remove);
        final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 30, 0, 0);
        image.setPadding(10, 15,
                15,
                15);
        image.setLayoutParams(linearParams);
        // The icon and its row share the id mediaCount, while the EditText takes its id from the
        // separate counter field.
        image.setId(holder.activity.mediaCount);


        // 配置新添加的行布局
        holder.activity.mediaRows.get(holder.activity.mediaCount).setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.activity.mediaRows.get(holder.activity.mediaCount).setId(holder.activity.mediaCount);
        holder.activity.mediaRows.get(holder.activity.mediaCount).setOrientation(LinearLayout.HORIZONTAL);
        final EditText editText = new EditText(holder.activity);
        editText.setId(holder.activity.counter);
        editText.setTextColor(holder.activity.getResources().getColor(R.color.md_white_1000));

        // Added at index mediaCount as well, which keeps mediaViews aligned with mediaRows and
        // mediaTags.
        holder.activity.mediaViews.add(editText);
        holder.activity.mediaViews.get(holder.activity.mediaCount).setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        editText.addTextChangedListener(new ContentTextWatcher(this, editText));
        holder.activity.counter++;
        holder.activity.mediaTags.add("EditText");


        // The row is attached to the container before its children are added. The icon is added
        // first, so it sits to the left of the text field.
        holder.activity.mediaContainer.addView(holder.activity.mediaRows.get(holder.activity.mediaCount));
        holder.activity.mediaRows.get(holder.activity.mediaCount).addView(image);
        holder.activity.mediaRows.get(holder.activity.mediaCount).addView(
                holder.activity.mediaViews.get(holder.activity.mediaCount));

        // Focus moves to the new field and the soft keyboard is forced visible, so typing can
        // start at once.
        holder.activity.mediaViews.get(holder.activity.mediaCount).setFocusable(true);
        holder.activity.mediaViews.get(holder.activity.mediaCount).setFocusableInTouchMode(true);
        holder.activity.mediaViews.get(holder.activity.mediaCount).requestFocus();
        holder.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Raised only after every get(mediaCount) above, because each of those calls must still
        // point at the new row.
        holder.activity.mediaCount++;


        // The listener keeps this instance so it can reach the activity through holder.
        image.setOnClickListener(new RemoveImageClickListener(this, image));
    }


}
