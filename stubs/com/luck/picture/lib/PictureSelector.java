// Stand-in for the PictureSelector fork's com.luck.picture.lib.PictureSelector: opens the picker
// (PickerActivity) for an activity or fragment, reads its result, and previews/plays files with the
// system viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Opens the gallery for a kind of media (PictureMimeType.ofImage/ofVideo/b()). */
    public PictureSelectionModel a(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public PictureSelectionModel themeStyle(int themeStyle) {
        // The themeStyle argument is ignored here, unlike the public library, which applies it as
        // the picker's theme.
        return new PictureSelectionModel(this, com.luck.picture.lib.config.PictureMimeType.ofImage());
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null
                : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        return result != null ? result : new ArrayList<LocalMedia>();
    }

    public void externalPictureVideo(String path) {
        Vault.view(activity, path, "video/*", "files", "files2");
    }

    /** Plays the audio item at position; space 0 = a `files` row, 1 = a `files2` row, 2 = a diary file. */
    public void a(int position, List<LocalMedia> medias, int space) {
        String[] tables = space == 0 ? new String[]{"files"} : space == 1 ? new String[]{"files2"} : new String[0];
        Vault.view(activity, medias.get(position).getPath(), "audio/*", tables);
    }

    /** Plays the vault video at position. */
    public void a(List<LocalMedia> medias, int position) {
        Vault.view(activity, medias.get(position).getPath(), "video/*", "files", "files2");
    }
}
