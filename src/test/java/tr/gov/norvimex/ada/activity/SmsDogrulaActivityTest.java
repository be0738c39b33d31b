package tr.gov.norvimex.ada.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.json.JsonConverter;
import stub.AdaServer;
import tr.gov.norvimex.ada.MainLooper;
import tr.gov.norvimex.ada.R;
import tr.gov.norvimex.ada.entity.SmsDogrulaCevap;
import tr.gov.norvimex.ada.helper.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class SmsDogrulaActivityTest {
    private AdaServer server;
    private SessionHelper session;

    @Before
    public void setUp() throws Exception {
        server = new AdaServer("7,12345678901,Ayşe,Yılmaz,1990,5551234567,482913");
        System.setProperty("ada.proxyUrl", server.proxyUrl());
        session = new SessionHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ada.proxyUrl");
    }

    /** The registration step before this screen stores the person, then the screen opens. */
    private SmsDogrulaActivity registered() {
        session.saveProfile("Ayşe", "Yılmaz", "12345678901", "1990", "5551234567", "7");
        return open();
    }

    private SmsDogrulaActivity open() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tr.gov.norvimex.ada");
        assertEquals(SmsDogrulaActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SmsDogrulaActivity> controller = Robolectric.buildActivity(SmsDogrulaActivity.class, launch);
        SmsDogrulaActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String dialog(SmsDogrulaActivity activity) {
        TextView title = activity.alertDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = activity.alertDialog.findViewById(android.R.id.message);
        return title.getText() + ": " + message.getText();
    }

    private static void verify(SmsDogrulaActivity activity, String code) {
        activity.codeInput.setText(code);
        activity.verifyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started(SmsDogrulaActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensWithResendLockedForFiveMinutes() {
        SmsDogrulaActivity activity = open();
        assertEquals(activity.getString(R.string.smsDogrulamaBaslik), activity.titleText.getText().toString());
        assertTrue(activity.codeInput.isShown());
        assertEquals(activity.getString(R.string.dogrula), activity.verifyButton.getText().toString());
        assertFalse(activity.resendButton.isEnabled());
        assertEquals(0.7f, activity.resendButton.getAlpha(), 0f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.timerText.getText().toString().matches("Doğrulama İçin Kalan Süre 03:5\\d"));
        assertFalse(activity.resendButton.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(activity.getString(R.string.tekrarSmsBilgi), activity.timerText.getText().toString());
        assertTrue(activity.resendButton.isEnabled());
        assertEquals(1f, activity.resendButton.getAlpha(), 0f);
    }

    @Test
    public void verifiesTheCode() throws Exception {
        SmsDogrulaActivity activity = registered();
        verify(activity, "4829");
        assertEquals("Hata: " + activity.getString(R.string.kodGir), dialog(activity));
        assertNull(activity.verifyRequest);

        verify(activity, "111111");
        MainLooper.await(() -> activity.alertDialog.isShowing() && !dialog(activity).endsWith(activity.getString(R.string.kodGir)));
        assertEquals("Hata: " + activity.getString(R.string.kayitFalse) + " Kod hatalı.", dialog(activity));
        assertFalse(session.isLoggedIn());

        verify(activity, "482913");
        MainLooper.await(activity::isFinishing);
        assertTrue(session.isLoggedIn());
        assertEquals("7", session.getUserInfo().get("kisiId"));
        assertEquals(YardimIsteActivity.class.getName(), started(activity));
    }

    @Test
    public void noServerShowsSmsHata() throws Exception {
        SmsDogrulaActivity activity = registered();
        server.stop();
        verify(activity, "482913");
        MainLooper.await(() -> activity.alertDialog != null && activity.alertDialog.isShowing());
        assertEquals("Hata: " + activity.getString(R.string.smsHata), dialog(activity));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void resendsANewCodeThatThenVerifies() throws Exception {
        SmsDogrulaActivity activity = registered();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        activity.resendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.resendButton.isEnabled());
        MainLooper.await(() -> activity.alertDialog != null && activity.alertDialog.isShowing());
        assertEquals("Başarılı: Yeni kod 5551234567 numarasına gönderildi.", dialog(activity));
        assertFalse(server.codeOf("7").equals("482913"));

        verify(activity, server.codeOf("7"));
        MainLooper.await(activity::isFinishing);
        assertEquals(YardimIsteActivity.class.getName(), started(activity));
    }

    @Test
    public void loggedInUserWithoutProfileGoesToYardimIste() {
        session.saveUser("Ayşe", "Yılmaz", "12345678901", "1990", "5551234567", "7");
        ActivityController<SmsDogrulaActivity> controller = Robolectric.buildActivity(SmsDogrulaActivity.class).setup();
        SmsDogrulaActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(YardimIsteActivity.class.getName(), started(activity));
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(activity.resendButton.isEnabled());
    }

    @Test
    public void unreadableJsonGivesNull() {
        assertNull(new JsonConverter().fromJson("HATA", SmsDogrulaCevap.class));
        assertNull(new JsonConverter().fromJson("{\"basarilimi\":", SmsDogrulaCevap.class));
    }
}
