// Stand-in for the PictureSelector fork's com.luck.picture.lib.config.PictureMimeType: the media kinds
// (1 image, 2 video, 3 audio) and the kind of a MIME type string.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** The audio kind (the fork's short name for ofAudio). */
    public static int b() {
        return ofAudio();
    }

    public static int isPictureType(String pictureType) {
        return pictureToVideo(pictureType);
    }

    /** 2 for a video/* type, 3 for audio/*, else 1 (image). */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }
}
