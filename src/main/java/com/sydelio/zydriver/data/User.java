package com.sydelio.zydriver.data;

/**
 * Reply to a login: the driver's id and mobile.
 */
public class User extends Common {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
