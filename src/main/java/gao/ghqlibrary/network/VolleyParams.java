/*
 * Extends LinkedHashMap so entries keep their put order. encodeParameters joins key=value pairs
 * with '&' and URL-encodes each side in the given charset, so {a: "1 2", b: "x"} becomes
 * a=1+2&b=x.
 */
package gao.ghqlibrary.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A string request's body: its parameters, URL-encoded in the order they were put.
 */
public class VolleyParams extends LinkedHashMap<String, String> {

    public byte[] encodeParameters(String encoding) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // A null key or value makes URLEncoder throw here.
                encoded.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), encoding));
            }
            return encoded.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception rather than an empty body.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }
}
