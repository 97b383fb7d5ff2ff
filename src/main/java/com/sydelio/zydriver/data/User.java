package com.sydelio.zydriver.data;

/**
 * Reply to a login: the driver's mobile.
 */
public class User extends Common {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
