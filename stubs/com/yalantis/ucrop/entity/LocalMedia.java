// Stand-in for the picture picker (PictureSelector), which is not served here: see README.
package com.yalantis.ucrop.entity;

/**
 * One picked image: its path, and the path of its compressed copy (empty when not compressed).
 */
public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
