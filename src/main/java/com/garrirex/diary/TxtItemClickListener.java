/*
 * Opens a tapped text-document item. It derives the encrypted file name and a temporary path with
 * the original extension, and decrypts the stored file to that path. Then it either hands the file
 * to Z when the checked package is installed, or shows a hint and deletes the decrypted copy.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.Toast;

import com.garrirex.skmj.adapter.GridTxtAdapter;
import com.luck.picture.lib.Z;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

class TxtItemClickListener implements GridTxtAdapter.OnItemClickListener {
    final FragmentTxt fragment;

    TxtItemClickListener(FragmentTxt fragmentTxt) {
        this.fragment = fragmentTxt;
    }

    @Override
    public void onItemClick(int position, View v) {
        LocalMedia media = fragment.mediaList.get(position);
        fragment.tempPath = media.getPath();
        // For the path /d/abc.dat the name becomes abc.dat and then abc. Both this path and the
        // old name must contain a dot, or substring throws.
        String encryptFileName = fragment.tempPath.substring(fragment.tempPath.lastIndexOf("/") + 1, fragment.tempPath.length());
        encryptFileName = encryptFileName.substring(0, encryptFileName.lastIndexOf("."));
        String originalName = media.getOldName();
        String fileExtension = originalName.substring(originalName.lastIndexOf("."));

        // With old name report.docx, the encrypted source is filesDir + abc and the temporary path
        // becomes /d/abc.docx.
        fragment.targetPath = StoragePaths.filesDir + encryptFileName;
        fragment.tempPath = fragment.tempPath.substring(0, fragment.tempPath.lastIndexOf("."));
        fragment.tempPath = fragment.tempPath + fileExtension;
        // A failed decryption is only printed, so the steps below still run with whatever the
        // temporary path holds.
        try {
            DesFileCipher cipher = new DesFileCipher(fragment.recordId);
            cipher.decryptFile(fragment.targetPath, fragment.tempPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.isPackageInstalled(fragment.getActivity(), "cn.wps.moffice_eng")) {
            fragment.pictureHelper = new Z(fragment, "", "", false, fragment.getActivity());
            File fp = new File(fragment.tempPath);
            fragment.pictureHelper.b(fp);
        } else {
            Toast toast = Toast.makeText(fragment.getActivity(), R.string.no_doc_tips, Toast.LENGTH_LONG);
            toast.show();
            // Removes the decrypted copy when no app is available to open it.
            new File(fragment.tempPath).delete();
        }
    }
}
