/*
 * Runs an SMS code verification screen. The user enters a code of at least six characters, which
 * JsonRequestSender posts to "SmsDogrula" with the person id and identity number from
 * SessionHelper. A successful reply, parsed by JsonConverter, saves the user and opens
 * YardimIsteActivity. A second button asks "YenidenSmsGonderimiOlustur" for a new code; it stays
 * disabled while a five-minute CountDownTimer shows the time left. Both requests use the
 * loadingDialog and alertDialog fields, and a local "otp" broadcast receiver is registered in
 * onResume and removed in onPause.
 */
package tr.gov.norvimex.ada.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.squareup.picasso.Picasso;
import app.sms.SmsCallback;
import app.sms.SmsWatcher;
import app.json.JsonConverter;
import app.listeners.StatusListener;
import tr.gov.norvimex.ada.R;
import tr.gov.norvimex.ada.entity.SmsDogrulaCevap;
import tr.gov.norvimex.ada.entity.SmsDogrulaIstek;
import tr.gov.norvimex.ada.entity.TekrarSmsCevap;
import tr.gov.norvimex.ada.entity.TekrarSmsIstek;
import tr.gov.norvimex.ada.helper.SessionHelper;
import tr.gov.norvimex.ada.service.JsonRequestSender;

public class SmsDogrulaActivity extends AppCompatActivity {

    Button verifyButton,resendButton;
    TextView timerText;
    ImageView smsImage;
    EditText codeInput;
    SmsWatcher smsWatcher;
    private SessionHelper sessionHelper;
    /**
     * Session map loaded in onCreate and reloaded in verifyCode; the keys read here are kisiId,
     * kimlikNo, ad, soyad, dogumYili and cepTel.
     */
    HashMap<String, String> userInfo;
    /**
     * Copied from userInfo before each request; code holds the trimmed input of the last verify
     * attempt.
     */
    String personId, idNumber,code;
    Context context;
    /**
     * Replaced on every showLoadingDialog call, so each dismiss acts on the dialog created most
     * recently.
     */
    Dialog loadingDialog;
    JsonRequestSender apiClient;
    JsonConverter jsonParser;
    SmsDogrulaIstek verifyRequest;
    SmsDogrulaCevap smsVerifyResponse;
    Typeface typeface;
    TextView titleText;
    AlertDialog alertDialog;
    TekrarSmsIstek resendSmsRequest;
    TekrarSmsCevap resendSmsResponse;
    /**
     * Holds only the latest timer, because startResendCountdown overwrites it on each call;
     * onDestroy cancels the one stored here.
     */
    CountDownTimer resendCountdown;

    /**
     * Reacts to local broadcasts whose action equals "otp" ignoring case, reading the "message"
     * extra; it is registered only between onResume and onPause.
     */
    private BroadcastReceiver otpReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
            }
        }
    };

    /**
     * The OK listener reads the alertDialog field when clicked, so it closes whichever dialog was
     * built last.
     */
    private void showDialog(String dialogBaslik,String dialogMesaj)
    {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(dialogMesaj);
        alertDialog.setTitle(dialogBaslik);
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.setCancelable(true);
        alertDialog.setButton( AlertDialog.BUTTON_POSITIVE, getString(R.string.tamam),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Non-cancelable, so the back key cannot close it while a request runs; only the response
     * callback or a catch block closes it.
     */
    private void showLoadingDialog(){
        context = this;
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.custom_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void verifyCode(){
        code = codeInput.getText().toString().trim();
        // Example: input " 12345 " trims to "12345", length 5, so the error dialog shows and no
        // request is sent; "123456" passes on.
        if(code.length()<6){
            showDialog(getString(R.string.hata),getString(R.string.kodGir));
            return;
        }

        // Reads the session again here rather than reusing the onCreate map, so the values current
        // at click time are sent and later saved.
        userInfo = sessionHelper.getUserInfo();
        personId = userInfo.get("kisiId");
        idNumber = userInfo.get("kimlikNo");

        try {
            showLoadingDialog();
            verifyRequest = new SmsDogrulaIstek(personId, code, idNumber);
            Log.e("SmsDogrula","id= "+personId+" kimlikNo="+idNumber);
            apiClient.sendJsonRequest(verifyRequest, "SmsDogrula", new StatusListener() {
                @Override
                public void onProgress(int amount) {}

                @Override
                public void onMessage(String response) {
                    Log.e("SmsDogrula",response);
                    loadingDialog.dismiss();
                    // A null result means the reply could not be parsed and falls to the generic
                    // SMS error branch.
                    smsVerifyResponse = jsonParser.fromJson(response, SmsDogrulaCevap.class);

                    if(smsVerifyResponse != null){
                        if (smsVerifyResponse.isBasarilimi()) {
                            // Saves six session values in the order ad, soyad, kimlikNo,
                            // dogumYili, cepTel, kisiId before leaving the screen.
                            sessionHelper.saveUser(userInfo.get("ad"), userInfo.get("soyad"),
                                    userInfo.get("kimlikNo"), userInfo.get("dogumYili"),
                                    userInfo.get("cepTel"), userInfo.get("kisiId"));
                            Intent i = new Intent(SmsDogrulaActivity.this, YardimIsteActivity.class);
                            // CLEAR_TOP together with finish() removes this screen, so Back does
                            // not return to verification.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }else{
                            // The server's mesaj text is appended after the local failure text.
                            showDialog(getString(R.string.hata),getString(R.string.kayitFalse)+" "+
                                    smsVerifyResponse.getMesaj());

                        }
                    }else{
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        showDialog(getString(R.string.hata),getString(R.string.smsHata));
                    }
                }
            });
        }catch (Exception e){
            // Runs when building or sending the request throws before any reply; it closes the
            // spinner opened at the start of the try.
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
            showDialog(getString(R.string.hata),getString(R.string.smsHata));
        }

    }

    /**
     * Restarts the five-minute lock first, so the button is disabled before the network call; uses
     * the userInfo map loaded in onCreate.
     */
    private void resendSms(){
        startResendCountdown();
        personId = userInfo.get("kisiId");
        idNumber = userInfo.get("kimlikNo");

        try {
            showLoadingDialog();
            Log.e("SmsDogrula","id= "+personId+" kimlikNo="+idNumber);
            resendSmsRequest = new TekrarSmsIstek(personId, idNumber);
            apiClient.sendJsonRequest(resendSmsRequest, "YenidenSmsGonderimiOlustur", new StatusListener() {
                @Override
                public void onProgress(int amount) {}

                @Override
                public void onMessage(String response) {
                    loadingDialog.dismiss();
                    resendSmsResponse = jsonParser.fromJson(response, TekrarSmsCevap.class);

                    if(resendSmsResponse != null){
                        // Both outcomes show the server's mesaj text; only the title differs.
                        if (resendSmsResponse.isBasariliMi()) {
                            showDialog(getString(R.string.basarili),resendSmsResponse.getMesaj());
                        }else{
                            showDialog(getString(R.string.hata),resendSmsResponse.getMesaj());
                        }
                    }else{
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // A null parse result gets the local resend error text, since there is no
                        // server message to show.
                        showDialog(getString(R.string.hata),getString(R.string.tekrarSmsHata));
                    }
                }
            });
        }catch (Exception e){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
            showDialog(getString(R.string.hata),getString(R.string.tekrarSmsHata));
        }

    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_dogrula2);

        verifyButton = findViewById(R.id.smsDogrula);
        resendButton = findViewById(R.id.btnTekrarSms);
        timerText = findViewById(R.id.txtTimer);
        smsImage = findViewById(R.id.imgSmsTxt);
        codeInput = findViewById(R.id.edtSms);
        Picasso.with(getApplicationContext()).load(R.drawable.smsdogrulama).into(smsImage);

        titleText = findViewById(R.id.txtSmsEgmBaslik);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(),"tekoregular.ttf"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));

        // Must come after the findViewById calls, because the countdown writes to resendButton and
        // timerText at once.
        startResendCountdown();

        apiClient = new JsonRequestSender(getApplicationContext());
        jsonParser = new JsonConverter();
        sessionHelper = new SessionHelper(this);
        // Loaded once here; resendSms relies on this map for its ids.
        userInfo = sessionHelper.getUserInfo();

        typeface = Typeface.createFromAsset(this.getAssets(), "titilliumwebregular.ttf");
        timerText.setTypeface(typeface);

        // finish() does not end onCreate, so the listeners below are still set up before the
        // activity closes.
        if(sessionHelper.isLoggedIn() && !sessionHelper.isProfileComplete()){
            Intent i = new Intent(SmsDogrulaActivity.this, YardimIsteActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        smsWatcher = new SmsWatcher(this, new SmsCallback<String>() {
            @Override
            public void onMessage(String message) {
            }
        });
        smsWatcher.onMessage("Deniz");

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();

            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSms();
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is added and removed once per
        // visible period.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }

    @Override
    protected void onDestroy() {
        // onCreate always starts a timer, so this field is set; cancelling it stops ticks from
        // writing to timerText after destroy.
        resendCountdown.cancel();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 101 is matched, and the first grant result is read only when the array
        // is not empty.
        switch(requestCode) {
            case 101:

                if(grantResults.length > 0) {
                    int cam = grantResults[0];

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    public void startResendCountdown() {
        resendButton.setAlpha(0.7f);
        resendButton.setEnabled(false);
        // 5 * 60 * 1000 = 300000 ms in total, with a tick every 1000 ms.
        resendCountdown = new CountDownTimer(5 * 60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: with 125000 ms left, minutes are 2 and seconds are 125 % 60 = 5, so the
                // text ends "02:05".
                String v = String.format(Locale.getDefault(), "Doğrulama İçin Kalan Süre %02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                timerText.setText(v);
            }

            // At zero, swaps the countdown for the resend hint and restores the button to full
            // opacity and clickable.
            public void onFinish() {
                timerText.setText(getResources().getString(R.string.tekrarSmsBilgi));
                resendButton.setAlpha(1f);
                resendButton.setEnabled(true);
            }
        }.start();
    }


}
