package com.sydelio.zydriver.data;

/**
 * The backend's reply {code, info, data}: code 200 is success, info the server's text. The other
 * models add their data.
 */
public class Common {

    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
