/*
 * Checks the password dialog's third field as the user types: the text is copied into spaceNo, and
 * if its last character is not classed as type 1 the field is cleared and the search hint
 * restored. When the text matches no entry in spaceNos, a runnable is posted to run after 200 ms;
 * an empty field sets spaceNo to null.
 */
package com.garrirex.diary;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
    final PasswordDialog outer;

    SearchTextWatcher(PasswordDialog passwordDialog)
    {
        this.outer = passwordDialog;
    }

    public void afterTextChanged(Editable editable)
    {
        this.outer.thirdEdit.setHint("");
        this.outer.spaceNo = this.outer.thirdEdit.getText().toString();
        if (!this.outer.spaceNo.equals(""))
        {
            int length = this.outer.spaceNo.length();
            String lastChar = String.valueOf(this.outer.spaceNo.charAt(length - 1));
            int matchCount = 0;
            if (new MediaUtils().classifyCharacter(lastChar) != 1)
            {
                // setText calls afterTextChanged again with an empty field, which sets spaceNo to
                // null before the hint is set here.
                this.outer.thirdEdit.setText("");
                this.outer.thirdEdit.setHint(R.string.ui_search_hint);
                return;
            }
            if (this.outer.spaceNos.size() != 0)
                for (int k = 0; k < this.outer.spaceNos.size(); k++)
                    if (this.outer.spaceNo.equals(this.outer.spaceNos.get(k)))
                        matchCount++;
            if (matchCount == 0)
            {
                new Handler().postDelayed(new ClearHintRunnable(this), 200L);
            }
        }
        else
        {
            this.outer.spaceNo = null;
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
