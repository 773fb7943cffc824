/*
 * Checks the PIN typed into MainActivity once it has six characters. The PIN is hashed and matched
 * first against the space rows, then the owner row, then the friend row. A space match stores that
 * space's number and decrypted name in the app and opens ContentActivity. An owner match sets
 * spaceNo 2 and opens ContentActivity, and a friend match sets spaceNo 1 and opens
 * ContentFActivity; each match closes the database. With no match the field is cleared.
 */
package com.garrirex.diary;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
    final MainActivity activity;
    final Cursor ownerCursor;
    final Cursor friendCursor;
    final Cursor spaceCursor;
    PasswordWatcher(MainActivity mainActivity, Cursor ownerCursor, Cursor friendCursor, Cursor spaceCursor) {
        activity = mainActivity;
        this.ownerCursor = ownerCursor;
        this.friendCursor = friendCursor;
        this.spaceCursor = spaceCursor;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A ShowStatusTextRunnable is posted 5000 ms later on every edit, including those that
        // leave fewer than six characters.
        new Handler().postDelayed(new ShowStatusTextRunnable(this), 5000);
        int pinLength = activity.confirmPassword.length();
        String enteredPin;
        String hashedPin;
        // spaceNo is reset to 0 before matching because the check below treats 0 as no space
        // matched.
        if (pinLength == 6) {
            activity.spaceNo = 0;
            enteredPin = activity.confirmPassword.getText().toString();
        } else {
            return;
        }
        MediaUtils hashUtils = new MediaUtils();
        // Stored passwords are compared as the md5Hex output passed through insertMarker, so the
        // password columns must hold values made by the same two steps.
        hashedPin = hashUtils.md5Hex(enteredPin);
        MediaUtils markerUtils = new MediaUtils();
        hashedPin = markerUtils.insertMarker(hashedPin);
        // The owner and friend cursors are read only at their first row.
        ownerCursor.moveToFirst();
        friendCursor.moveToFirst();
        int spaceCount;
        // moveToFirst returns false on an empty cursor, which skips the scan; otherwise rows are
        // walked in order until the first password equal to the hash.
        if (spaceCursor.moveToFirst()) {
            spaceCount = spaceCursor.getCount();
            for (int w = 0; w < spaceCount; w++) {
                int spaceIndex = spaceCursor.getColumnIndex("password");
                String spacePassword = spaceCursor.getString(spaceIndex);
                if (hashedPin.equals(spacePassword)) {
                    spaceIndex = spaceCursor.getColumnIndex("space_no");
                    activity.spaceNo = spaceCursor.getInt(spaceIndex);
                    int spaceNameIndex = spaceCursor.getColumnIndex("space_name");
                    activity.spaceName = spaceCursor.getString(spaceNameIndex);
                    try {
                        DesFileCipher cipher = new DesFileCipher(activity.userId);
                        // The name is decrypted with userId; if that throws, the encrypted name is
                        // still stored in the app.
                        activity.spaceName = cipher.decryptString(activity.spaceName, activity.userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.app.setSpaceNo(activity.spaceNo);
                    activity.app.setSpaceName(activity.spaceName);
                    break;
                } else {
                    spaceCursor.moveToNext();
                }
            }
        }
        // A matched space row whose space_no is 0 also lands in the owner check.
        if (activity.spaceNo != 0) {
            Intent intent2Content = new Intent(activity , ContentActivity.class);
            intent2Content.putExtra("r", "r");
            activity.startActivity(intent2Content);
            activity.database.close();
        } else {
            int columnIndex = ownerCursor.getColumnIndex("password");
            String ownerPassword = ownerCursor.getString(columnIndex);
            if (hashedPin.equals(ownerPassword)) {
                activity.spaceNo = 2;
                activity.app.setSpaceNo(activity.spaceNo);
                Intent intent2Content = new Intent(activity , ContentActivity.class);
                intent2Content.putExtra("r", "r");
                activity.startActivity(intent2Content);
                activity.database.close();
            } else {
                String friendPassword;
                // With no friend row, friendPassword is null and equals returns false, so the flow
                // goes to the mismatch branch.
                if (friendCursor.getCount() == 0) {
                    friendPassword = null;
                } else {
                    columnIndex = friendCursor.getColumnIndex("password");
                    friendPassword = friendCursor.getString(columnIndex);
                }
                if (hashedPin.equals(friendPassword)) {
                    activity.spaceNo = 1;
                    activity.app.setSpaceNo(activity.spaceNo);
                    Intent i3Content_f = new Intent(activity , ContentFActivity.class);
                    i3Content_f.putExtra("r", "r");
                    activity.startActivity(i3Content_f);
                    activity.database.close();
                } else {
                    // Clearing the field fires afterTextChanged again with length 0, which only
                    // posts another status task and returns.
                    activity.titleText.setText(R.string.pwchanged);
                    activity.titleText.setTextColor(Color.WHITE);
                    activity.confirmPassword.setText("");
                }
            }
        }
    }
}
