package com.sydelio.zydriver.base;

/**
 * App-wide settings.
 */
public class AppConfig {

    /**
     * The trace service id that the trace server registered for this app.
     */
    public static final long BAIDU_SERVER_ID = 130416L;

    public static final String ERROR_NETWORK = "网络连接失败，请检查网络";

    /**
     * The backend's base URL, ending in '/'. The system property zydriver.host sets it; by default
     * it is the backend stand-in on this machine. The request classes read it when they load.
     */
    public static String getHost() {
        return System.getProperty("zydriver.host", "http://127.0.0.1:8686/");
    }
}
