/*
 * Gson models of a paged waybill reply. Waybill adds data to Common's code and info, DataEntity
 * holds the paging counts and the page's rows, and each ListEntity is one waybill exposed through
 * plain getters. Gson fills each field from the JSON key of the same name, so renaming a field
 * changes the key it reads. Fields missing from the reply keep their defaults: null for objects
 * and strings, 0 for numbers.
 */
package com.sydelio.zydriver.data;

import java.util.List;

/**
 * A page of waybills: total rows, pages, and this page's list.
 */
public class Waybill extends Common {

    /**
     * Stays null when the reply has no data key, so read it only after checking for null.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Both counts stay 0 when the reply omits them, which looks the same as an empty result.
         */
        private int total;
        private int pages;
        /**
         * Holds only the current page's rows. It is null, not an empty list, when the reply has no
         * list key.
         */
        private List<ListEntity> list;

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One waybill. delFlag 1 is deleted; startTime and endTime are empty until it starts and ends.
         */
        public static class ListEntity {
            /**
             * delFlag is the only numeric field. Every other value, including times, counts, sizes
             * and prices, stays a string, so any arithmetic needs parsing first.
             */
            private int delFlag;
            private String id;
            private String userId;
            private String orderDetailsNum;
            private String startTime;
            private String endTime;
            /**
             * Kept as the server's raw string. Nothing here checks or maps its values.
             */
            private String transStatus;
            /**
             * The out* and receive* groups each split one address into province, city, county and
             * address parts. Each part is a separate string with no joining done here.
             */
            private String outProvince;
            private String outCity;
            private String outCounty;
            private String outAddress;
            private String receiveProvince;
            private String receiveCity;
            private String receiveCounty;
            private String receiveAddress;
            /**
             * Two separate name and phone pairs, one for the tender side and one for the receiving
             * side.
             */
            private String tenderName;
            private String tenderTel;
            private String receiveName;
            private String receiveTel;
            private String goodsType;
            /**
             * The number fields carry no units. sizeUnit and goodUnit are kept separately and must
             * be joined by whoever displays them.
             */
            private String actualNum;
            private String sizeUnit;
            private String goodsSize;
            private String goodUnit;
            private String remarks;
            /**
             * Image locations are plain strings. Nothing in this model fetches or checks them.
             */
            private String imageHeadUrl;
            private String imageUrl;
            private String actualTotalprice;
            /**
             * A date already as text. Nothing here parses it.
             */
            private String createDateStr;

            public int getDelFlag() {
                return delFlag;
            }

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getOrderDetailsNum() {
                return orderDetailsNum;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getTransStatus() {
                return transStatus;
            }

            public String getOutProvince() {
                return outProvince;
            }

            public String getOutCity() {
                return outCity;
            }

            public String getOutCounty() {
                return outCounty;
            }

            public String getOutAddress() {
                return outAddress;
            }

            public String getReceiveProvince() {
                return receiveProvince;
            }

            public String getReceiveCity() {
                return receiveCity;
            }

            public String getReceiveCounty() {
                return receiveCounty;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public String getTenderName() {
                return tenderName;
            }

            public String getTenderTel() {
                return tenderTel;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public String getReceiveTel() {
                return receiveTel;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getActualNum() {
                return actualNum;
            }

            public String getSizeUnit() {
                return sizeUnit;
            }

            public String getGoodsSize() {
                return goodsSize;
            }

            public String getGoodUnit() {
                return goodUnit;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getImageHeadUrl() {
                return imageHeadUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getActualTotalprice() {
                return actualTotalprice;
            }

            public String getCreateDateStr() {
                return createDateStr;
            }
        }
    }
}
