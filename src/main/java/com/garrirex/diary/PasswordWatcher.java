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
        Handler mHandler = new Handler();
        mHandler.postDelayed(new ShowStatusTextRunnable(this), 5000);
        int mPwLength = activity.confirmPassword.length();
        String mEnterPassword5;
        String mKeyAfter5;
        if (mPwLength == 6) {
            activity.selectedType = 0;
            mEnterPassword5 = activity.confirmPassword.getText().toString();
        } else {
            return;
        }
        MediaUtils hashUtils = new MediaUtils();
        mKeyAfter5 = hashUtils.md5Hex(mEnterPassword5);
        MediaUtils markerUtils = new MediaUtils();
        mKeyAfter5 = markerUtils.insertMarker(mKeyAfter5);
        ownerCursor.moveToFirst();
        friendCursor.moveToFirst();
        int spaceCount;
        if (spaceCursor.moveToFirst()) {
            spaceCount = spaceCursor.getCount();
            for (int w = 0; w < spaceCount; w++) {
                int spaceIndex = spaceCursor.getColumnIndex("password");
                String spacePassword = spaceCursor.getString(spaceIndex);
                if (mKeyAfter5.equals(spacePassword)) {
                    spaceIndex = spaceCursor.getColumnIndex("space_no");
                    activity.selectedType = spaceCursor.getInt(spaceIndex);
                    int lastPathIndex = spaceCursor.getColumnIndex("space_name");
                    activity.lastPath = spaceCursor.getString(lastPathIndex);
                    try {
                        DesFileCipher cipher = new DesFileCipher(activity.userId);
                        activity.lastPath = cipher.decryptString(activity.lastPath, activity.userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.app.setSelectedIndex(activity.selectedType);
                    activity.app.setToken(activity.lastPath);
                    break;
                } else {
                    spaceCursor.moveToNext();
                }
            }
        }
        if (activity.selectedType != 0) {
            Intent intent2Content = new Intent(activity , ContentActivity.class);
            intent2Content.putExtra("r", "r");
            activity.startActivity(intent2Content);
            activity.database.close();
        } else {
            int columnIndex = ownerCursor.getColumnIndex("password");
            String ownerPassword = ownerCursor.getString(columnIndex);
            if (mKeyAfter5.equals(ownerPassword)) {
                activity.selectedType = 2;
                activity.app.setSelectedIndex(activity.selectedType);
                Intent intent2Content = new Intent(activity , ContentActivity.class);
                intent2Content.putExtra("r", "r");
                activity.startActivity(intent2Content);
                activity.database.close();
            } else {
                String friendPassword;
                if (friendCursor.getCount() == 0) {
                    friendPassword = null;
                } else {
                    columnIndex = friendCursor.getColumnIndex("password");
                    friendPassword = friendCursor.getString(columnIndex);
                }
                if (mKeyAfter5.equals(friendPassword)) {
                    activity.selectedType = 1;
                    activity.app.setSelectedIndex(activity.selectedType);
                    Intent i3Content_f = new Intent(activity , ContentFActivity.class);
                    i3Content_f.putExtra("r", "r");
                    activity.startActivity(i3Content_f);
                    activity.database.close();
                } else {
                    activity.titleText.setText(R.string.pwchanged);
                    activity.titleText.setTextColor(Color.WHITE);
                    activity.confirmPassword.setText("");
                }
            }
        }
    }
}
