package tr.gov.norvimex.ada.service;

import android.content.Context;
import android.util.Log;
import android.view.View;

import b.a.a.e;
import b.a.a.n;
import b.a.a.o;
import b.a.a.p;
import b.a.a.u;
import b.a.a.v;
import b.a.a.w.k;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.json.JsonConverter;
import app.listeners.StatusListener;

/**
 * Each instance builds its own request queue from the given context. lastResponse holds the raw
 * text of the latest successful reply.
 */
public class JsonRequestSender {

    String logTag = JsonRequestSender.class.getName();
    o requestQueue;
    String lastResponse;

    public JsonRequestSender(Context context) {
        requestQueue = b.a.a.w.o.a(context);
    }

    public void sendJsonRequest(final Object yourJsonModel, String serviceName, final StatusListener listener) {
        // The progress indicator is shown before anything else. serviceName is appended to the
        // base URL exactly as given.
        listener.onProgress(View.VISIBLE);

        String url = "https://ada.norvimex.gov.tr/AdaGercek/api/AdaGenelProxy/" + serviceName;

        Log.e(logTag, "ServisCagrisiYapJsonObject: " + url);

        JsonConverter converter = new JsonConverter();
        JSONObject jsonObject = converter.toJsonObject(yourJsonModel);

        n<JSONObject> jsonRequest = new k(url, jsonObject,
                new p.b_2<JSONObject>() {

                    @Override
                    public void a(JSONObject response) {
                        try {
                            Log.e("Response:%n %s", response.toString());
                            String code = response.toString();
                            lastResponse = code;

                            listener.onMessage(code);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Failures reach the listener as the plain string "HATA", through the
                            // same onMessage as real replies.
                            listener.onMessage("HATA");
                        }
                    }
                }, new p.a_2() {

            @Override
            public void a(u error) {
                v.c("Error: ", error.getMessage());
                error.printStackTrace();
                listener.onMessage("HATA");
            }
        });

        // 60 s timeout, no retries, backoff multiplier 1
        jsonRequest.J(new e((int) TimeUnit.SECONDS.toMillis(60), 0, 1f));
        // The policy is set before queueing so it applies from the first dispatch.
        requestQueue.a(jsonRequest);

        // Hide the progress indicator once a request has finished
        requestQueue.b(new o.a_2<String>() {
            @Override
            public void a(n<String> request) {
                // Runs on success and error alike, and for any request that finishes on this
                // queue.
                listener.onProgress(View.GONE);
            }
        });

    }
}
