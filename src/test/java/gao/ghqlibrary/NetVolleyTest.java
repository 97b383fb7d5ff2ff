/*
 * Tests NetVolley against a local HTTP server started once on a free loopback port, with every
 * request counted in sHits. call() sends one request through the NetVolley singleton and blocks
 * until a callback stores a result; any error is reduced to the text "error". Caching is proved by
 * comparing sHits before and after a repeat request. The image test uses the same server for a PNG
 * and for a 404.
 */
package gao.ghqlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.Request;
import com.sun.net.httpserver.HttpServer;
import com.sydelio.zydriver.Backend;

import gao.ghqlibrary.network.IModelResponse;
import gao.ghqlibrary.network.NetVolley;
import gao.ghqlibrary.network.VolleyParams;
import gao.ghqlibrary.widget.NetWorkConnectImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetVolleyTest {
    /**
     * Answers each request with what it received: method, path, the X-Test header and the body; /array
     * answers a JSON array, /image a PNG and anything under /missing 404.
     */
    static HttpServer sEcho;
    /**
     * Base URL with the port the server was given, prefixed to every path the tests request.
     */
    static String sBase;
    /**
     * Counts every request the server receives, 404s included, so the cache checks can see whether
     * a repeat reached the network.
     */
    static final AtomicInteger sHits = new AtomicInteger();

    @BeforeClass
    public static void startEcho() throws IOException {
        // A second call keeps the server already running instead of binding another one.
        if (sEcho != null) {
            return;
        }
        // Port 0 lets the system choose a free port. A backlog of 0 uses the system default.
        sEcho = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sEcho.createContext("/", exchange -> {
            sHits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] reply;
            if (path.startsWith("/missing")) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            } else if (path.equals("/image")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // A 4 × 4 bitmap, so the image test can recognise the decoded result by its width
                // of 4.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                reply = png.toByteArray();
            } else if (path.equals("/array")) {
                reply = "[1,2,3]".getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject echo = new JSONObject();
                try {
                    // String.valueOf turns an absent X-Test header into the text "null" rather
                    // than failing.
                    echo.put("method", exchange.getRequestMethod()).put("path", path)
                            .put("header", String.valueOf(exchange.getRequestHeaders().getFirst("X-Test")))
                            .put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                reply = echo.toString().getBytes(StandardCharsets.UTF_8);
                // Only echo replies carry this header, which lets a caching client keep them; the
                // /cached checks depend on that.
                exchange.getResponseHeaders().set("Cache-Control", "max-age=600");
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        sEcho.start();
        sBase = "http://127.0.0.1:" + sEcho.getAddress().getPort();
    }

    static String call(int method, int type, String path, VolleyParams params, JSONObject json, boolean cache) {
        final String[] result = new String[1];
        NetVolley.getInstance().request(method, type, sBase + path, null, params, json, cache, null, new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onError(String error) {
                result[0] = "error";
            }
        });
        // onError stores "error", so a failed request also ends the wait instead of leaving
        // result[0] null.
        Backend.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void requestsOfEachKindWithHeaderBodyCacheAndErrors() throws Exception {
        // The header is added to the singleton, so it goes with every later request; the echo's
        // header field shows it arrived.
        NetVolley.getInstance().addHeader("X-Test", "yes");
        JSONObject get = new JSONObject(call(Request.Method.GET, NetVolley.REQUEST_STRING, "/get", null, null, false));
        assertEquals("GET", get.getString("method"));
        assertEquals("yes", get.getString("header"));

        VolleyParams params = new VolleyParams();
        params.put("name", "王 五");
        params.put("n", "1&2");
        JSONObject form = new JSONObject(call(Request.Method.POST, NetVolley.REQUEST_STRING, "/form", params, null, false));
        // The form body is UTF-8 percent-encoded with spaces as '+' and '&' as %26, in the order
        // the pairs were put.
        assertEquals("name=%E7%8E%8B+%E4%BA%94&n=1%262", form.getString("body"));

        JSONObject json = new JSONObject(call(Request.Method.POST, NetVolley.REQUEST_JsonObject, "/json", null, new JSONObject().put("a", 1), false));
        // A JSON object request sends the object's text unchanged as the body.
        assertEquals("{\"a\":1}", json.getString("body"));
        assertEquals("[1,2,3]", call(Request.Method.GET, NetVolley.REQUEST_GAOJsonArray, "/array", null, null, false));
        // A 404 reaches onError.
        assertEquals("error", call(Request.Method.GET, NetVolley.REQUEST_STRING, "/missing", null, null, false));

        String first = call(Request.Method.GET, NetVolley.REQUEST_STRING, "/cached", null, null, true);
        // The snapshot is taken after the first cached GET, so every later comparison counts only
        // new server hits.
        int hits = sHits.get();
        assertEquals(first, call(Request.Method.GET, NetVolley.REQUEST_STRING, "/cached", null, null, true));
        assertEquals(hits, sHits.get());
        // a POST to the same URL has its own entry, and its repeat is answered from it
        String posted = call(Request.Method.POST, NetVolley.REQUEST_STRING, "/cached", params, null, true);
        assertEquals("POST", new JSONObject(posted).getString("method"));
        assertEquals(posted, call(Request.Method.POST, NetVolley.REQUEST_STRING, "/cached", params, null, true));
        // Across both cached GETs and both POSTs, only the first POST reached the server.
        assertEquals(hits + 1, sHits.get());
    }

    @Test
    public void imagesLoadWithDefaultErrorAndWifiHint() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView image = new ImageView(app);
        // An empty URL sets the default drawable at once, with no request and no wait.
        NetVolley.getInstance().loadImage("", image, R.drawable.bg_now_loading, com.sydelio.zydriver.R.drawable.check_box_uncheck);
        assertEquals(R.drawable.bg_now_loading, shadowOf(image.getDrawable()).getCreatedFromResId());
        NetVolley.getInstance().loadImage(sBase + "/missing.png", image, R.drawable.bg_now_loading, com.sydelio.zydriver.R.drawable.check_box_uncheck);
        // A 404 swaps in the error drawable once the failed load has been handled.
        Backend.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == com.sydelio.zydriver.R.drawable.check_box_uncheck);
        NetVolley.getInstance().loadImage(sBase + "/image", image);
        Backend.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 4);
        assertNotNull(NetVolley.getInstance().getImageLoader());

        // off Wi-Fi only the hint shows; a tap shows the loading image and asks for a reload
        NetWorkConnectImageView connect = new NetWorkConnectImageView(app);
        NetVolley.getInstance().loadImage(sBase + "/image", connect, -1, -1, com.sydelio.zydriver.R.drawable.ic_user);
        // The hint drawable is already set when loadImage returns.
        assertEquals(com.sydelio.zydriver.R.drawable.ic_user, shadowOf(connect.getDrawable()).getCreatedFromResId());
        final boolean[] reloaded = {false};
        connect.setImageUrl(() -> reloaded[0] = true);
        connect.performClick();
        assertTrue(reloaded[0]);
        // After the tap the loading drawable shows, even though -1 was passed as the default.
        assertEquals(R.drawable.bg_now_loading, shadowOf(connect.getDrawable()).getCreatedFromResId());
    }
}
