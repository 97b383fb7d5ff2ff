// Stand-in for the picture picker (PictureSelector), which is not served here: see README.
package com.luck.picture.lib.model;

/**
 * The picker's options. The stand-in picks one image from the gallery and uses compress; the
 * others are kept as given.
 */
public class FunctionConfig {
    int type, maxSelectNum, selectMode;
    boolean showCamera, compress;

    public void setType(int type) {
        this.type = type;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }
}
