/*
 * Wraps a single Volley RequestQueue and ImageLoader in a process-wide instance that
 * initNetVolley(Context) creates and the no-argument getInstance() then returns. request() first
 * looks in the queue's cache when caching is requested, and on a hit it answers at once from the
 * stored bytes. Otherwise it builds a string, JSON object or JSON array request, attaches the
 * shared header map, a retry policy and an optional tag, and enqueues it. Each result reaches the
 * caller as text through IModelResponse. loadImage() shows optional placeholder and error
 * resources around an ImageLoader fetch backed by BitmapLruCache.
 */
package gao.ghqlibrary.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import gao.ghqlibrary.helpers.NetWorkHelper;
import gao.ghqlibrary.widget.NetWorkConnectImageView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class NetVolley {
    private final String TAG = "NetVolley";

    /**
     * 网络请求方式
     */
    public static final int REQUEST_STRING = 1;
    /**
     * These values pick the request class that request() builds: 1 for StringRequest, 2 for
     * JsonObjectRequest and 3 for GhqJsonArrayRequest.
     */
    public static final int REQUEST_JsonObject = 2;
    public static final int REQUEST_GAOJsonArray = 3;

    /**
     * Initial socket timeout of 15000 ms, used by each request's retry policy.
     */
    private static final int sSOCKET_TIMEOUT_MS = 15 * 1000;
    /**
     * Max heap divided by 8 MiB and passed to BitmapLruCache as its size; for example, a 256 MiB
     * heap gives 32.
     */
    private static final int sMAX_BITMAP_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / (8 * 1024 * 1024));

    /**
     * Set once by getInstance(Context) and read by the no-argument getInstance().
     */
    private static NetVolley sNetVolley;
    private Context mContext;
    /**
     * One map is returned from getHeaders() of every request built here, so addHeader changes the
     * headers sent by all later requests.
     */
    private HashMap<String, String> mHeader;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private BitmapLruCache mBitmapLruCache;

    /**
     * With a null context the constructor logs and returns early, leaving the queue, loader and
     * header map null; request() then logs and does nothing.
     */
    private NetVolley(Context context) {
        mContext = context;
        if (mContext == null) {
            Log.e(TAG, "context 不能为空 ！！！");
            return;
        }
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        if (mImageLoader == null) {
            // The bitmap cache is built first because the ImageLoader takes it, and the loader
            // shares the same request queue.
            mBitmapLruCache = new BitmapLruCache(sMAX_BITMAP_CACHE_SIZE);
            mImageLoader = new ImageLoader(mRequestQueue, mBitmapLruCache);
            Log.d(TAG, "图片缓存空间 ：" + sMAX_BITMAP_CACHE_SIZE);
        }
        mHeader = new HashMap<>();
        // Every request starts with a JSON content type unless addHeader replaces it.
        mHeader.put("Content-Type", "application/json");
    }


    /*============================================Init============================================*/
    public static void initNetVolley(Context context) {
        // This must run before the no-argument getInstance(), which returns null until it has.
        getInstance(context);
    }

    /**
     * Double-checked locking creates the instance once; later calls ignore the context they pass.
     */
    private static NetVolley getInstance(Context context) {
        if (sNetVolley == null) {
            synchronized (NetVolley.class) {
                if (sNetVolley == null) {
                    sNetVolley = new NetVolley(context);
                }
            }
        }
        return sNetVolley;
    }

    public static NetVolley getInstance() {
        return sNetVolley;
    }

    /*============================================get============================================*/
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Putting an existing key replaces its value in the shared map.
     */
    public void addHeader(String key, String value) {
        mHeader.put(key, value);
    }

    /*============================================Request============================================*/
    /**
     * 执行一个GET请求
     */
    public void request(int requestType, String url, final IModelResponse modelResponse) {
        // GET with no params, body or tag, and with caching off, so it always goes to the network.
        request(Request.Method.GET, requestType, url, null, null, null, false, null, modelResponse);
    }

    /**
     * POST 请求JsonObject
     *
     * @param url           请求地址
     * @param jsonBody      请求参数
     * @param modelResponse 请求回调
     */
    public void request(String url, final JSONObject jsonBody, final IModelResponse modelResponse) {
        // POST that sends jsonBody as a JSON object and gets the response JSON object back as
        // text.
        request(Request.Method.POST, REQUEST_JsonObject, url, null, null, jsonBody, false, null, modelResponse);
    }

    /**
     * 执行网络请求
     *
     * @param method        请求方式
     * @param requestType   请求类型 REQUEST_STRING | REQUEST_JsonObject | REQUEST_GAOJsonArray
     * @param url           请求地址
     * @param params        请求参数
     * @param volleyParams  请求参数,不为null时用作请求体
     * @param jsonBody      请求参数
     * @param isSaveCache   是否缓存
     * @param tag           标记,取消请求使用
     * @param modelResponse 请求回调
     */
    public void request(int method, int requestType, String url, final Map<String, String> params, final VolleyParams volleyParams, final JSONObject jsonBody, final boolean isSaveCache, String tag, final IModelResponse modelResponse) {
        if (mRequestQueue == null) {
            Log.e(TAG, "mRequestQueue 请求队列为空，请先初始化");
            return;
        }
        // Cache entries are looked up under Volley's cache key: the URL for a GET, method-URL otherwise.
        boolean isGet = method == Request.Method.GET || method == Request.Method.DEPRECATED_GET_OR_POST;
        // Example: a POST, whose Volley method constant is 1, reads the entry stored under "1-"
        // followed by the URL.
        Cache.Entry entry = mRequestQueue.getCache().get(isGet ? url : method + "-" + url);
        // Any stored entry counts as a hit here, whatever its expiry; without isSaveCache the
        // cache is never read.
        boolean isCache = isSaveCache && entry != null;
        if (isCache)/*有缓存*/ {
            String response;
            try {
                // Cached bytes are decoded as UTF-8, and the callback runs on the calling thread
                // with no request made.
                response = new String(entry.data, "UTF-8");// 缓存数据
                modelResponse.onSuccess(response);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                modelResponse.onError(e.getMessage());
            }
        } else {
            Request request = null;
            // If requestType matches none of the three constants, request stays null.
            if (requestType == REQUEST_STRING) {
                // StringRequest delivers the raw response text and is the only type here that
                // overrides getParams and getBody.
                request = new StringRequest(method, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        modelResponse.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        modelResponse.onError(error.getMessage());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley's default getBody form-encodes this map, and a null or empty map
                        // means no body.
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return mHeader;
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // When volleyParams is present it alone supplies the body, using the
                        // request's params encoding, and params is not used for the body.
                        return volleyParams != null ? volleyParams.encodeParameters(getParamsEncoding()) : super.getBody();
                    }
                };
            } else if (requestType == REQUEST_JsonObject) {
                // A null jsonBody sends no body, and the parsed JSONObject is returned to the
                // caller through toString().
                request = new JsonObjectRequest(method, url, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        modelResponse.onSuccess(response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        modelResponse.onError(error.getMessage());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return mHeader;
                    }
                };
            } else if (requestType == REQUEST_GAOJsonArray) {
                // Used when the response is a top-level JSON array; the array is returned as its
                // toString() text.
                request = new GhqJsonArrayRequest(method, url, jsonBody, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        modelResponse.onSuccess(response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        modelResponse.onError(error.getMessage());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return mHeader;
                    }
                };
            }
            // A tag lets callers cancel these requests through the queue's cancelAll(tag).
            if (!TextUtils.isEmpty(tag) && request != null)
                request.setTag(tag);
            // Volley's DefaultRetryPolicy adds timeout × multiplier on each retry, so attempts
            // time out after 15 s, 30 s and 60 s, which makes up to three tries.
            request.setRetryPolicy(new DefaultRetryPolicy(sSOCKET_TIMEOUT_MS, 2, 1.0f));
            // The response is written to the queue's cache only when isSaveCache is set, which is
            // what a later cached lookup reads.
            request.setShouldCache(isSaveCache);
            // Volley's default queue delivers the listener callbacks on the main thread.
            mRequestQueue.add(request);

        }
    }

    /*============================================ImageLoader============================================*/
    public void loadImage(String url, final ImageView imageView, final int defaultImageResId, final int errorImageResId) {
        // An empty url is skipped only when a positive default id is given; otherwise it still
        // goes to the loader.
        if (TextUtils.isEmpty(url) && defaultImageResId > 0) {
            imageView.setImageResource(defaultImageResId);
        } else {
            // The placeholder is shown first and stays until a bitmap or error arrives.
            if (defaultImageResId > 0)
                imageView.setImageResource(defaultImageResId);
            mImageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // ImageLoader can call onResponse right away with a null bitmap while the load
                    // is pending, so only a real bitmap replaces the placeholder.
                    if (response.getBitmap() != null) {
                        imageView.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Ids of 0 or below mean no error image, and the current image stays.
                    if (errorImageResId > 0)
                        imageView.setImageResource(errorImageResId);
                }
            });
        }
    }

    /**
     * When NetWorkHelper.isWifi() is true this behaves like the ImageView overload; otherwise it
     * only shows hintImageResId and makes no request.
     */
    public void loadImage(String url, final NetWorkConnectImageView connectImageView, final int defaultImageResId, final int errorImageResId, int hintImageResId) {
        if (NetWorkHelper.isWifi()) {
            if (TextUtils.isEmpty(url) && defaultImageResId > 0) {
                connectImageView.setImageResource(defaultImageResId);
                Log.w(TAG, "图片连接为空！！！");
            } else {
                if (defaultImageResId > 0)
                    connectImageView.setImageResource(defaultImageResId);
                mImageLoader.get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            connectImageView.setImageBitmap(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorImageResId > 0)
                            connectImageView.setImageResource(errorImageResId);
                    }
                });
            }
        } else {
            // The hint id is set without the positive check that the other ids get.
            connectImageView.setImageResource(hintImageResId);
        }
    }


    /**
     * Passing -1 for both ids means no placeholder and no error image.
     */
    public void loadImage(String url, final ImageView imageView) {
        loadImage(url, imageView, -1, -1);
    }


}
