package tr.gov.norvimex.ada;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AdaServer;
import tr.gov.norvimex.ada.activity.SmsDogrulaActivity;
import tr.gov.norvimex.ada.helper.SessionHelper;

/**
 * Starts the app here as a user would: the stand-in server with one person, the setting pointed
 * at it, that person in the session, and the SMS screen opened under Robolectric. Not a test: run
 * it with mvn -q test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdaServer server = new AdaServer("7,12345678901,Ayşe,Yılmaz,1990,5551234567,482913");
        System.setProperty("ada.proxyUrl", server.proxyUrl());
        new SessionHelper(RuntimeEnvironment.getApplication())
                .saveProfile("Ayşe", "Yılmaz", "12345678901", "1990", "5551234567", "7");
        SmsDogrulaActivity activity = Robolectric.buildActivity(SmsDogrulaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen " + activity.getTitle() + " (ADA server stand-in at " + server.proxyUrl() + ")");
        print(activity.findViewById(R.id.txtSmsEgmBaslik), "title");
        print(activity.findViewById(R.id.edtSms), "code field");
        print(activity.findViewById(R.id.smsDogrula), "button");
        print(activity.findViewById(R.id.btnTekrarSms), "button");
        print(activity.findViewById(R.id.txtTimer), "timer");
        server.stop();
    }

    private static void print(android.widget.TextView view, String what) {
        System.out.println("  " + what + ": \"" + view.getText() + "\"" + (view.isEnabled() ? "" : " (disabled)"));
    }
}
