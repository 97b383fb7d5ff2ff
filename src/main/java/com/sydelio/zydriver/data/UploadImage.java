package com.sydelio.zydriver.data;

/**
 * Reply to an upload: data is the stored image's path.
 */
public class UploadImage extends Common {

    private String data;

    public String getData() {
        return data;
    }
}
