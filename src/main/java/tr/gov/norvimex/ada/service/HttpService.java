/*
 * Receives an intent carrying an "otp" extra and posts it as a form field to a verification
 * endpoint with Volley. onHandleIntent reads the extra and calls sendOtp, which builds a
 * StringRequest and hands it to the queue reached through MyApplication.getInstance(), so the
 * handler returns before any reply arrives. When a reply's "hata" flag is false, the six fields of
 * its "profile" object are passed to SessionHelper.saveProfile. In each outcome the server's
 * "mesaj" or an error text is shown as a toast.
 */
package tr.gov.norvimex.ada.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.norvimex.ada.app.MyApplication;
import tr.gov.norvimex.ada.helper.SessionHelper;

public class HttpService extends IntentService {
    private static String logTag = HttpService.class.getSimpleName();

    public HttpService() {
        // The name given to the IntentService constructor becomes the name of its worker thread.
        super(HttpService.class.getSimpleName());
    }

    private void sendOtp(final String otp) {
        // The endpoint comes from the system property "ada.verifySmsUrl" when it is set, otherwise
        // from the built-in default.
        String url = System.getProperty("ada.verifySmsUrl", "https://www.example.com/api/verify_sms");

        // POST request
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(logTag, response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getBoolean and getString throw JSONException when a key is missing
                            // or has the wrong type; that jumps to the catch below, which shows
                            // the exception text instead of "mesaj".
                            boolean hata = jObj.getBoolean("hata");

                            String mesaj = jObj.getString("mesaj");

                            if (!hata) {
                                // The profile is read only when hata is false; if any of the six
                                // fields is missing, the exception fires before saveProfile, so a
                                // partial profile is never saved.
                                JSONObject profile = jObj
                                        .getJSONObject("profile");
                                String ad = profile.getString("ad");
                                String soyad = profile.getString("soyad");
                                String tc = profile.getString("tc");
                                String dogum = profile.getString("dogum");
                                String tel = profile.getString("tel");
                                String kisiId = profile.getString("kisiId");

                                SessionHelper session = new SessionHelper(getApplicationContext());
                                session.saveProfile(ad, soyad, tc, dogum, tel, kisiId);

                                Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Hata: " + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(logTag, "Hata: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            // Form parameters of the POST body
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("otp", otp);

                Log.e(logTag, "Posting params: " + params.keySet().toString());

                return params;
            }

        };

        // This only queues the request; the listeners above run later, after this method and
        // onHandleIntent have returned.
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is skipped and nothing is sent.
        if (intent != null) {
            final String otp = intent.getStringExtra("otp");
            sendOtp(otp);
        }
    }
}
