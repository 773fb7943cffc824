/*
 * Handles a tap on a document grid item. It decrypts the chosen entry into a path rebuilt with the
 * original file's extension. It then passes that file on when a specific package is installed, or
 * otherwise shows a notice and deletes the file.
 */
package com.garrirex.diary;

import android.view.View;
import android.widget.Toast;

import com.garrirex.skmj.adapter.GridDocAdapter;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

class DocOpenListener implements GridDocAdapter.OnItemClickListener {
    final FragmentDoc fragment;

    DocOpenListener(FragmentDoc doc) {
        fragment = doc;
    }

    @Override
    public void onItemClick(int position, View v) {
        LocalMedia media = fragment.mediaList.get(position);

        fragment.sourcePath = media.getPath();
        // Example: getPath "/d/f/9a1.bin" and old name "report.docx" give sourceName "9a1.bin",
        // short name "9a1", targetName ".docx", targetPath filesDir + "9a1" and sourcePath
        // "/d/f/9a1.docx".
        String sourceName = fragment.sourcePath.substring(fragment.sourcePath.lastIndexOf("/") + 1);
        // Both names need a dot: lastIndexOf returns -1 otherwise and substring throws
        // StringIndexOutOfBoundsException.
        String sourceShortName = sourceName.substring(0, sourceName.lastIndexOf("."));
        String extractText = media.getOldName();

        String targetName = extractText.substring(extractText.lastIndexOf("."));
        fragment.targetPath = StoragePaths.filesDir + sourceShortName;
        fragment.sourcePath = fragment.sourcePath.substring(0, fragment.sourcePath.lastIndexOf("."));
        fragment.sourcePath = fragment.sourcePath + targetName;

        // Decryption errors are only logged, so the package check below still runs.
        try {
            DesFileCipher desFileCipher = new DesFileCipher(fragment.recordId);
            desFileCipher.decryptFile(fragment.targetPath, fragment.sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment.isPackageInstalled(fragment.getActivity(), "cn.wps.moffice_eng")) {
            fragment.picker = new com.luck.picture.lib.Z(fragment, "", "", false, fragment.getActivity());

            File file = new File(fragment.sourcePath);
            fragment.picker.b(file);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.skmj_not_wps, Toast.LENGTH_LONG).show();
            new File(fragment.sourcePath).delete();
        }
    }
}
