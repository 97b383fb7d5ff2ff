/*
 * Wraps the order and location endpoints under AppConfig.getHost() as static calls. Each call puts
 * string parameters into a map and posts them as a JSON body through the shared NetVolley
 * instance. It parses the reply with Gson into a model whose code field decides between the
 * callback's onSuccess and onError. Transport failures always reach the caller as
 * AppConfig.ERROR_NETWORK. The shorter getWaybillDetails overload, getThisWaybill and
 * getHistoryWaybills fix the status filter, and the history call also passes paging through.
 */
package com.sydelio.zydriver.request;

import com.google.gson.Gson;
import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.data.EntityPoints;
import com.sydelio.zydriver.data.Waybill;
import com.sydelio.zydriver.data.WaybillStatus;

import gao.ghqlibrary.network.IGsonResponse;
import gao.ghqlibrary.network.IModelResponse;
import gao.ghqlibrary.network.NetVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WaybillRequest {
    /**
     * Built once when the class loads, so a host that AppConfig returns differently later is not
     * picked up by these URLs.
     */
    static String urlOrderDetails = AppConfig.getHost() + "v1/orderRest/selectOrderDetails";
    static String urlStartWaybill = AppConfig.getHost() + "v1/orderRest/startOrOverOrderDetail";
    static String urlEntityPoints = AppConfig.getHost() + "v1/location/EntityPoints";
    static String urlEntityPointsByTag = AppConfig.getHost() + "v1/location/EntityPointsByTag";





    /**
     * Tagged variant that posts to the by-tag endpoint; otherwise it behaves like the one-argument
     * overload below.
     */
    public static void showEntityPoints(String entityName, String tag, IGsonResponse<EntityPoints> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("entityName", entityName);
        params.put("tag", tag);

        NetVolley.getInstance().request(urlEntityPointsByTag, new JSONObject(params), new IModelResponse() {
            // Only code 200 counts as success; any other code becomes an error built from the
            // server's info text with the "异常" suffix appended.
            @Override
            public void onSuccess(String response) {
                EntityPoints order = new Gson().fromJson(response, EntityPoints.class);
                if (order.getCode() != 200) {
                    gsonResponse.onError(order.getInfo() + "异常");
                } else {
                    // The middle argument is always null here; the raw JSON string is passed along
                    // so callers can read fields the model lacks.
                    gsonResponse.onSuccess(order, null, response);
                }
            }

            // The transport's own error text is dropped in favour of the fixed network message.
            @Override
            public void onError(String error) {
                gsonResponse.onError(AppConfig.ERROR_NETWORK);
            }
        });
    }

    public static void showEntityPoints(String entityName, IGsonResponse<EntityPoints> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("entityName", entityName);

        NetVolley.getInstance().request(urlEntityPoints, new JSONObject(params), new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                EntityPoints order = new Gson().fromJson(response, EntityPoints.class);
                if (order.getCode() != 200) {
                    gsonResponse.onError(order.getInfo() + "异常");
                } else {
                    gsonResponse.onSuccess(order, null, response);
                }
            }

            @Override
            public void onError(String error) {
                gsonResponse.onError(AppConfig.ERROR_NETWORK);
            }
        });
    }

    /**
     * Sends the waybill id, the operation mark and the updater to the start-or-over endpoint and
     * returns the parsed status model.
     */
    public static void startWaybill(String id, String opMark, String updateBy, IGsonResponse<WaybillStatus> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("opMark", opMark);
        params.put("updateBy", updateBy);

        NetVolley.getInstance().request(urlStartWaybill, new JSONObject(params), new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                WaybillStatus order = new Gson().fromJson(response, WaybillStatus.class);
                if (order.getCode() != 200) {
                    gsonResponse.onError(order.getInfo() + "异常");
                } else {
                    gsonResponse.onSuccess(order, null, response);
                }
            }

            @Override
            public void onError(String error) {
                gsonResponse.onError(AppConfig.ERROR_NETWORK);
            }
        });
    }

    /**
     * Queries order details with orderId, userId and userType sent as empty strings and paging
     * fixed at page 1 of size 1, so at most the first match is requested.
     */
    public static void getWaybillDetails(String orderDetailsNum, String driverTel, String orderDetailStatus, IGsonResponse<Waybill> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("driverTel", driverTel);
        params.put("orderDetailStatus", orderDetailStatus);
        params.put("orderDetailsNum", orderDetailsNum);
        params.put("orderId", "");
        params.put("pageSize", "1");
        params.put("pageNumber", "1");
        params.put("userId", "");
        params.put("userType", "");

        NetVolley.getInstance().request(urlOrderDetails, new JSONObject(params), new IModelResponse() {
            // Unlike the entity-point and start calls, a non-200 code is reported as the network
            // message, so the server's info text is not shown.
            @Override
            public void onSuccess(String response) {
                Waybill order = new Gson().fromJson(response, Waybill.class);
                if (order.getCode() != 200) {
                    gsonResponse.onError(AppConfig.ERROR_NETWORK);
                } else {
                    gsonResponse.onSuccess(order, null, response);
                }
            }

            @Override
            public void onError(String error) {
                gsonResponse.onError(AppConfig.ERROR_NETWORK);
            }
        });
    }

    /**
     * Driver-based lookup with no order number and status filter "7".
     */
    public static void getWaybillDetails(String driverTel, IGsonResponse<Waybill> gsonResponse) {
        getWaybillDetails("", driverTel, "7", gsonResponse);
    }

    /**
     * Number-based lookup with no driver phone and status filter "0".
     */
    public static void getThisWaybill(String orderDetailsNum, IGsonResponse<Waybill> gsonResponse) {
        getWaybillDetails(orderDetailsNum, "", "0", gsonResponse);
    }

    /**
     * Same query as getWaybillDetails but with status "5" fixed and caller paging; for example
     * page 2, size 10 is sent as the strings "2" and "10".
     */
    public static void getHistoryWaybills(String driverTel, int pageNumber, int pageSize, IGsonResponse<Waybill> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("driverTel", driverTel);
        params.put("orderDetailStatus", "5");
        params.put("orderDetailsNum", "");
        params.put("orderId", "");
        params.put("pageSize", pageSize + "");
        params.put("pageNumber", pageNumber + "");
        params.put("userId", "");
        params.put("userType", "");

        NetVolley.getInstance().request(urlOrderDetails, new JSONObject(params), new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                Waybill order = new Gson().fromJson(response, Waybill.class);
                if (order.getCode() != 200) {
                    gsonResponse.onError(AppConfig.ERROR_NETWORK);
                } else {
                    gsonResponse.onSuccess(order, null, response);
                }
            }

            @Override
            public void onError(String error) {
                gsonResponse.onError(AppConfig.ERROR_NETWORK);
            }
        });
    }
}
