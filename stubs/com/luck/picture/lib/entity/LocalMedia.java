// Stand-in for the PictureSelector fork's com.luck.picture.lib.entity.LocalMedia: one picked or listed item
// (a file on the phone, a vault row, or a diary entry), passed between screens as a Serializable.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String oldName;
    private String pictureType;
    private int mimeType;
    private long duration;
    private int width;
    private int height;
    private long size;
    private int id;
    private String title;
    private long time;
    private String view1;
    /**
     * Nothing in this stub sets cut, compressed, cutPath or compressPath, so their getters always
     * give false and null; PictureSelector's LocalMedia has setters for all four.
     */
    private boolean cut;
    private boolean compressed;
    private String cutPath;
    private String compressPath;

    public LocalMedia() {
    }

    public LocalMedia(String path, int mimeType, String pictureType) {
        this.path = path;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public LocalMedia(String path, String name, int mimeType, String pictureType) {
        this(path, mimeType, pictureType);
        this.oldName = name;
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this(path, mimeType, pictureType);
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height, String oldName) {
        this(path, duration, mimeType, pictureType, width, height);
        this.oldName = oldName;
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType, String oldName, long size) {
        this(path, mimeType, pictureType);
        this.duration = duration;
        this.oldName = oldName;
        this.size = size;
    }

    public LocalMedia(int id, String title, long time, String view1, int mimeType, String pictureType) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.view1 = view1;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getOldName() {
        return oldName;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getView1() {
        return view1;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
