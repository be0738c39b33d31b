package tr.gov.norvimex.ada.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.AdaServer;
import tr.gov.norvimex.ada.MainLooper;
import tr.gov.norvimex.ada.helper.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    private AdaServer server;

    @Before
    public void setUp() throws Exception {
        server = new AdaServer("7,12345678901,Ayşe,Yılmaz,1990,5551234567,482913");
        System.setProperty("ada.verifySmsUrl", server.verifySmsUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ada.verifySmsUrl");
    }

    private static void sendOtp(String otp) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HttpService.class).putExtra("otp", otp);
        Robolectric.buildService(HttpService.class, intent).create().startCommand(0, 1);
        MainLooper.await(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void rightOtpStoresTheProfile() throws Exception {
        sendOtp("482913");
        assertEquals("Profil doğrulandı.", ShadowToast.getTextOfLatestToast());
        SessionHelper session = new SessionHelper(RuntimeEnvironment.getApplication());
        assertTrue(session.isProfileComplete());
        assertEquals("Ayşe", session.getUserInfo().get("ad"));
        assertEquals("12345678901", session.getUserInfo().get("kimlikNo"));
        assertEquals("5551234567", session.getUserInfo().get("cepTel"));
    }

    @Test
    public void wrongOtpStoresNothing() throws Exception {
        sendOtp("000000");
        assertEquals("Kod geçersiz.", ShadowToast.getTextOfLatestToast());
        SessionHelper session = new SessionHelper(RuntimeEnvironment.getApplication());
        assertFalse(session.isProfileComplete());
        assertNull(session.getUserInfo().get("ad"));
    }
}
