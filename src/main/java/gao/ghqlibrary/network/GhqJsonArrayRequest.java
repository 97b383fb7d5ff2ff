/*
 * Volley request that decodes the response bytes to text and parses that text as a JSONArray,
 * while the request side may send an optional JSON object body with any HTTP method. Failures to
 * decode or parse come back as a ParseError response instead of an exception, so they reach the
 * error listener.
 */
package gao.ghqlibrary.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GhqJsonArrayRequest extends JsonRequest<JSONArray> {

    public GhqJsonArrayRequest(String url, Response.Listener<JSONArray> listener,
                               Response.ErrorListener errorListener) {
        // The short form is a GET that sends no body.
        super(Method.GET, url, null, listener, errorListener);
    }

    public GhqJsonArrayRequest(int method, String url, JSONObject jsonBody,
                               Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null jsonBody gives a null body string, and anything else is sent as its toString
        // text.
        super(method, url, (jsonBody == null) ? null : jsonBody.toString(), listener,
                errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> volleyResponse;
        try {
            // The charset is taken from the response headers and falls back to JsonRequest's
            // PROTOCOL_CHARSET when none is given.
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Cache headers are parsed along with the body, so the queue can store the entry when
            // caching is on for the request.
            volleyResponse = Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            volleyResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            volleyResponse = Response.error(new ParseError(je));
        }
        return volleyResponse;
    }
}
