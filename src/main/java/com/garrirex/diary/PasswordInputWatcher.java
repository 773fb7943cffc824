/*
 * Checks a six-character password as it is typed. The input is hashed with md5Hex, marked with
 * insertMarker, and compared first with the password column of each row in idMoreCursor, then with
 * the activity's own password. A row match switches the app to that row's space number and
 * decrypted space name, and a match on the activity password switches to space 2. Either switch
 * hides the entry views, closes the database, opens ContentActivity and finishes. A match on the
 * current mode, or no match at all, shows a toast and clears the input.
 */
package com.garrirex.diary;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class PasswordInputWatcher implements TextWatcher {
    private final ChongDongActivity activity;

    PasswordInputWatcher(ChongDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shorter input is ignored; clearing the field below re-runs this method with length 0,
        // which then does nothing.
        if (activity.searchInput.length() == 6) {
            String password = activity.searchInput.getText().toString();
            String hashedPassword = new MediaUtils().md5Hex(password);
            String hashWithSuffix = new MediaUtils().insertMarker(hashedPassword);
            boolean passwordFound = false;
            // moveToFirst restarts the scan on every attempt, since an earlier attempt may have
            // left the cursor on any row.
            if (activity.idMoreCursor.moveToFirst()) {
                for (int i = 0; i < activity.idMoreCursor.getCount(); i++) {
                    if (hashWithSuffix.equals(activity.idMoreCursor.getString(activity.idMoreCursor.getColumnIndex("password")))) {
                        int spaceNo = activity.idMoreCursor.getInt(activity.idMoreCursor.getColumnIndex("space_no"));
                        // Set before the mode check, so a match on the current space also skips
                        // the fallback comparison below.
                        passwordFound = true;
                        // mode is compared with the row's space number; e.g. entering the password
                        // of space 1 while mode is 1 only shows the toast.
                        if (spaceNo == activity.mode) {
                            String errorMsg = activity.getString(R.string.already_in_space);
                            Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 20);
                            toast.show();
                            activity.searchInput.setText("");
                            break;
                        }
                        activity.titleView.setVisibility(View.GONE);
                        activity.messageView.setVisibility(View.GONE);
                        activity.countView.setVisibility(View.GONE);
                        activity.searchInput.setVisibility(View.GONE);
                        activity.hintView.setVisibility(View.VISIBLE);
                        activity.inputHelper.hideKeyboard();
                        activity.app.setSpaceNo(spaceNo);
                        String encodedSpaceName = activity.idMoreCursor.getString(activity.idMoreCursor.getColumnIndex("space_name"));
                        // If decryption fails, the stack trace is printed and no space name is
                        // set, but the switch still goes ahead.
                        try {
                            DesFileCipher cipher = new DesFileCipher(activity.basePath);
                            String spaceName = cipher.decryptString(encodedSpaceName, activity.basePath);
                            activity.app.setSpaceName(spaceName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The database is closed before leaving, because the activity finishes
                        // right after ContentActivity starts.
                        activity.db.close();
                        Intent intent = new Intent(activity, ContentActivity.class);
                        intent.putExtra("r", "r");
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    }
                    activity.idMoreCursor.moveToNext();
                }
            }
            if (!passwordFound) {
                // The activity's own password maps to space 2 and is only tried after no row
                // matched.
                if (hashWithSuffix.equals(activity.password)) {
                    if (activity.mode == 2) {
                        String errorMsg = activity.getString(R.string.already_in_space);
                        Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 20);
                        toast.show();
                        activity.searchInput.setText("");
                    } else {
                        activity.titleView.setVisibility(View.GONE);
                        activity.messageView.setVisibility(View.GONE);
                        activity.countView.setVisibility(View.GONE);
                        activity.searchInput.setVisibility(View.GONE);
                        activity.hintView.setVisibility(View.VISIBLE);
                        activity.inputHelper.hideKeyboard();
                        activity.app.setSpaceNo(2);
                        activity.db.close();
                        Intent intent = new Intent(activity, ContentActivity.class);
                        intent.putExtra("r", "r");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    // Neither comparison matched, so a wrong-password toast is shown and the field
                    // is cleared for another six characters.
                    String errorMsg = activity.getString(R.string.wrong_password);
                    Toast toast = Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 20);
                    toast.show();
                    activity.searchInput.setText("");
                }
            }
        }
    }
}
