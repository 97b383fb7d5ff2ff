package com.sydelio.zydriver.request;

import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.data.UploadImage;

import gao.ghqlibrary.network.IGsonResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The voucher image endpoints.
 */
public class UploadImageRequest {
    /**
     * Multipart upload of one image, posted by UploadImageActivity; the reply's data is its path.
     */
    public static String upload = AppConfig.getHost() + "v1/imageRest/upload";
    static String urlUploadVoucher = AppConfig.getHost() + "v1/orderRest/uploadVoucher";

    /**
     * Keeps the bar-joined image paths as the waybill's vouchers. Every reply reaches onSuccess:
     * the caller tells code 200 from a refusal.
     */
    public static void uploadVoucher(String waybillId, String urls, String userId, IGsonResponse<UploadImage> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("id", waybillId);
        params.put("imageUrl", urls);
        params.put("updateBy", userId);
        UserRequest.post(urlUploadVoucher, params, UploadImage.class, true, gsonResponse);
    }
}
