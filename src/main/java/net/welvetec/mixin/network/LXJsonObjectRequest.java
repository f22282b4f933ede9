/*
 * Volley JSON request that always decodes the reply body as UTF-8 instead of using the charset
 * named in the headers. LxRequest uses it for every call.
 */
package net.welvetec.mixin.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LXJsonObjectRequest extends JsonObjectRequest {
    public LXJsonObjectRequest(int method,
                                 String url,
                                 JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
    }

    public LXJsonObjectRequest(String url,
                                 JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(url,jsonRequest,listener,errorListener);
    }

    /**
     * Bad encoding or a non-JSON body becomes a ParseError with no networkResponse, so LxRequest
     * handles it like a timeout.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only writes into the headers map; decoding below uses the fixed charset.
            response.headers.put("HTTP.CONTENT_TYPE","utf-8");
            String jsonString = new String(response.data,"utf-8");
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e){
            return Response.error(new ParseError(e));
        } catch (JSONException je){
            return Response.error(new ParseError(je));
        }
    }

}
