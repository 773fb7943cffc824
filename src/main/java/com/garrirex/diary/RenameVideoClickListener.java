/*
 * On click, if the file at path exists, it runs DesFileCipher.xorFileHeader on that file with the
 * activity's key and renames the file to path plus ".v" when that returns true. The picker
 * library's external video player is then opened on path plus ".v".
 */
package com.garrirex.diary;

import android.view.View;

import com.luck.picture.lib.PictureSelector;

import java.io.File;

class RenameVideoClickListener implements View.OnClickListener {
    final ShowDiaryActivity father;
    final String path;

    RenameVideoClickListener(ShowDiaryActivity father, String path) {
        this.father = father;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        File file0 = new File(path);
        if (file0.exists()) {
            try {
                DesFileCipher cipher1 = new DesFileCipher(father.key);
                if (cipher1.xorFileHeader(path)) {
                    file0.renameTo(new File(path + ".v"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PictureSelector.create(father).externalPictureVideo(path + ".v");
    }
}
