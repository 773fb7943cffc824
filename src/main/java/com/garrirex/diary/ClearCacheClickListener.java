/*
 * Handles the confirm button of the dialog ReloadTask shows: it deletes each file in the
 * fragment's selectedPaths, updates a done/total status label and asks the media scanner to
 * refresh each path. It then hides the progress views, shows a completion toast and posts a
 * delayed message to the fragment's imageHandler. The two buttons are enabled at once and a
 * runnable is posted for 10 s later, and the selection list is cleared at the end.
 */
package com.garrirex.diary;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class ClearCacheClickListener implements DialogInterface.OnClickListener
{
    final ReloadTask outer;

    ClearCacheClickListener(ReloadTask reloadTask)
    {
        this.outer = reloadTask;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        int countNum = this.outer.outer.fragment.selectedPaths.size();
        this.outer.outer.fragment.progressContainer.setVisibility(View.VISIBLE);
        this.outer.outer.fragment.statusText.setVisibility(View.VISIBLE);
        int currentIndex = 0;
        //选中的照片
        for (int i = 0; i < this.outer.outer.fragment.selectedPaths.size(); i++) {
            //删除选中的原文件
            new File(this.outer.outer.fragment.selectedPaths.get(i)).delete();
            // With 3 selected paths the label reads the save text followed by 1/3, then 2/3, then
            // 3/3.
            currentIndex++;
            this.outer.outer.fragment.statusText.setText(this.outer.outer.fragment.getString(R.string.ui_media_save) + currentIndex + "/" + countNum);
            FragmentImage.scanMediaFile(this.outer.outer.fragment.getActivity(), this.outer.outer.fragment.selectedPaths.get(i));
        }
        this.outer.outer.fragment.progressContainer.setVisibility(View.GONE);
        this.outer.outer.fragment.statusText.setVisibility(View.GONE);
        this.outer.outer.fragment.showToast(this.outer.outer.fragment.getString(R.string.ui_finish));
        Message message = this.outer.outer.fragment.imageHandler.obtainMessage();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 88888;
        message.obj = 10000;
        this.outer.outer.fragment.imageHandler.sendMessageDelayed(message, 1000L);

        this.outer.outer.fragment.getActivity().findViewById(R.id.moveOutButton).setEnabled(true);
        this.outer.outer.fragment.getActivity().findViewById(R.id.spaceButton).setEnabled(true);
        new Handler().postDelayed(new EnableButtonsRunnable(this), 10000L);
        // Cleared last because both the loop and the label read this list.
        this.outer.outer.fragment.selectedPaths.clear();
    }
}
