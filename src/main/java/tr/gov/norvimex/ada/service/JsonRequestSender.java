/*
 * Sends a model object as a JSON body to a named service under a proxy base URL and reports back
 * through a StatusListener. Each instance owns its own Volley queue, created in the constructor.
 * sendJsonRequest shows progress, converts the model with JsonConverter, queues the request and
 * registers a finished listener that later hides progress. The reply text, or the literal "HATA"
 * on any failure, goes to onMessage.
 */
package tr.gov.norvimex.ada.service;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.json.JsonConverter;
import app.listeners.StatusListener;

public class JsonRequestSender {

    String logTag = JsonRequestSender.class.getName();
    RequestQueue requestQueue;
    /**
     * Text of the most recent successful reply; it is only written, when a response arrives, and
     * never read in this class.
     */
    String lastResponse;
    /**
     * Kept so that the next call can remove the previous call's listener before adding its own.
     */
    RequestQueue.RequestFinishedListener<String> finishedListener;

    public JsonRequestSender(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public void sendJsonRequest(final Object yourJsonModel, String serviceName, final StatusListener listener) {
        listener.onProgress(View.VISIBLE);

        // serviceName is appended directly, so the base URL, whether from "ada.proxyUrl" or the
        // default, has to end with a slash, as the default does.
        String url = System.getProperty("ada.proxyUrl", "https://ada.norvimex.gov.tr/AdaGercek/api/AdaGenelProxy/") + serviceName;

        Log.e(logTag, "ServisCagrisiYapJsonObject: " + url);

        JsonConverter converter = new JsonConverter();
        JSONObject jsonObject = converter.toJsonObject(yourJsonModel);

        // With no method argument, JsonObjectRequest sends POST when the body is non-null and GET
        // when it is null.
        Request<JSONObject> jsonRequest = new JsonObjectRequest(url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // An exception thrown by the listener's own onMessage is caught here as
                        // well, which leads to a second onMessage call with "HATA".
                        try {
                            Log.e("Response:%n %s", response.toString());
                            lastResponse = response.toString();

                            listener.onMessage(lastResponse);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            listener.onMessage("HATA");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                // HTTP error statuses and a timeout after 60 s with no retry both end up here.
                listener.onMessage("HATA");
            }
        });

        // 60 s timeout, no retries, backoff multiplier 1
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonRequest);

        // Hide the progress indicator once a request has finished. Only the latest call's
        // listener stays on the queue.
        requestQueue.removeRequestFinishedListener(finishedListener);
        // The callback runs after success, error or cancellation alike, so progress is hidden even
        // when onMessage received "HATA".
        requestQueue.addRequestFinishedListener(finishedListener = new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                listener.onProgress(View.GONE);
            }
        });

    }
}
