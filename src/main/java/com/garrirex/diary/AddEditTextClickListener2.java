/*
 * Appends one editable text row to the diary being edited when clicked. It builds a horizontal row
 * holding an attachment icon and an EditText, records it in the activity's parallel lists, shows
 * it in the content layout and gives it focus. All state lives on the activity reached through
 * holder. itemCount is used as the index into itemLayouts and itemViews before it is incremented,
 * so both lists must hold exactly itemCount entries when onClick starts.
 */
package com.garrirex.diary;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

class AddEditTextClickListener2 implements android.view.View.OnClickListener {

  final DiaryPopupOpen holder;

  AddEditTextClickListener2(DiaryPopupOpen holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // Counting added media lets DiaryBackClickListener see that the diary changed and ask before
    // leaving.
    holder.activity.mediaAddedCount++;
    holder.activity.popupWindow.dismiss();
    holder.activity.itemLayouts.add(new LinearLayout(holder.activity));

    ImageView attachment = new ImageView(holder.activity);
    attachment.setImageResource(R.drawable.attach);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 30, 0, 0);
    attachment.setPadding(10, 15, 15, 15);
    attachment.setLayoutParams(params);
    // The icon and its row both take itemCount as their view id, while the EditText takes the
    // separate counter textIndex.
    attachment.setId(holder.activity.itemCount);
    holder.activity.itemLayouts.get(holder.activity.itemCount).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    holder.activity.itemLayouts.get(holder.activity.itemCount).setId(holder.activity.itemCount);
    holder.activity.itemLayouts.get(holder.activity.itemCount).setOrientation(LinearLayout.HORIZONTAL);

    EditText editText = new EditText(holder.activity);
    editText.setId(holder.activity.textIndex);
    editText.setTextColor(holder.activity.getResources().getColor(R.color.black));
    holder.activity.itemViews.add(editText);
    // get(itemCount) returns the EditText just added only while itemViews had exactly itemCount
    // entries before the add.
    holder.activity.itemViews.get(holder.activity.itemCount).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    editText.addTextChangedListener(new EditTextWatcher(this, editText));

    holder.activity.textIndex++;
    // itemTags records the kind of each row in the same order as itemLayouts and itemViews.
    holder.activity.itemTags.add("EditText");

    holder.activity.contentLayout.addView(holder.activity.itemLayouts.get(holder.activity.itemCount));

    holder.activity.itemLayouts.get(holder.activity.itemCount).addView(attachment);
    holder.activity.itemLayouts.get(holder.activity.itemCount).addView(holder.activity.itemViews.get(holder.activity.itemCount));

    holder.activity.itemViews.get(holder.activity.itemCount).setFocusable(true);
    holder.activity.itemViews.get(holder.activity.itemCount).setFocusableInTouchMode(true);
    holder.activity.itemViews.get(holder.activity.itemCount).requestFocus();
    // Keeps the soft keyboard showing so the user can type into the newly focused field.
    holder.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


    // Incremented only after every get(itemCount) above, because an earlier increment would make
    // those lookups point past the new row.
    holder.activity.itemCount++;

    // Clicking the icon hands it to the activity's delete dialog.
    attachment.setOnClickListener(new AttachmentImageClickListener(this, attachment));

  }
}
