/*
 * Runs when the EditTextDialog closes and takes focus from its editText, if one is set and still
 * focused, so no field keeps focus afterwards.
 */
package com.garrirex.diary;

import android.content.DialogInterface;

class ClearFocusOnDismissListener implements DialogInterface.OnDismissListener {
    EditTextDialog holder;

    ClearFocusOnDismissListener(EditTextDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != holder.editText) {
            if (holder.editText.isFocused()) {
                holder.editText.clearFocus();
            }
        }
    }
}
