// Stand-in for the PictureSelector fork's com.luck.picture.lib.PictureSelectionModel: the picker's settings.
// The tiny picker honours the source b(int), the space g(int) and the max/min counts d(int)/e(int); the
// other setters shape the fork's gallery screen (span, crop, zoom, gif, sound...) and only chain here.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int source;
    private int spaceNo = -1;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /** What to list (PickerActivity.kindOf / tableOf). */
    public PictureSelectionModel b(int source) {
        this.source = source;
        return this;
    }

    /** The space whose vault rows are listed. */
    public PictureSelectionModel g(int spaceNo) {
        this.spaceNo = spaceNo;
        return this;
    }

    /** Most items that may be chosen. */
    public PictureSelectionModel d(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Fewest items to choose before OK. */
    public PictureSelectionModel e(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel c(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel f(int selectionMode) {
        return this;
    }

    public PictureSelectionModel a(String imageFormat) {
        return this;
    }

    public PictureSelectionModel a(int width, int height) {
        return this;
    }

    public PictureSelectionModel a(boolean enabled) {
        return this;
    }

    public PictureSelectionModel b(boolean enabled) {
        return this;
    }

    public PictureSelectionModel c(boolean enabled) {
        return this;
    }

    public PictureSelectionModel d(boolean enabled) {
        return this;
    }

    public PictureSelectionModel e(boolean enabled) {
        return this;
    }

    public PictureSelectionModel f(boolean enabled) {
        return this;
    }

    public PictureSelectionModel g(boolean enabled) {
        return this;
    }

    public PictureSelectionModel h(boolean enabled) {
        return this;
    }

    public PictureSelectionModel i(boolean enabled) {
        return this;
    }

    public PictureSelectionModel j(boolean enabled) {
        return this;
    }

    public PictureSelectionModel k(boolean enabled) {
        return this;
    }

    public PictureSelectionModel l(boolean enabled) {
        return this;
    }

    public PictureSelectionModel m(boolean enabled) {
        return this;
    }

    public PictureSelectionModel n(boolean enabled) {
        return this;
    }

    /** Starts the picker; its choice comes back to onActivityResult(requestCode, RESULT_OK, data). */
    public void a(int requestCode) {
        Intent intent = new Intent(selector.activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PickerActivity.EXTRA_SOURCE, source);
        intent.putExtra(PickerActivity.EXTRA_SPACE_NO, spaceNo);
        intent.putExtra(PickerActivity.EXTRA_MAX, maxSelectNum);
        intent.putExtra(PickerActivity.EXTRA_MIN, minSelectNum);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Shows the image at position with the system viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        LocalMedia media = medias.get(position);
        Vault.view(selector.activity, media.getPath(),
                media.getPictureType() != null ? media.getPictureType() : "image/*", "files", "files2");
    }
}
