package app.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsWatcherTest {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private final List<String> received = new ArrayList<>();
    private Activity activity;
    private SmsWatcher watcher;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        watcher = new SmsWatcher(activity, received::add);
    }

    /** An SMS-DELIVER PDU: no SMSC, sender 5551234567, UCS-2 body. */
    private static byte[] pdu(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0x00, 0x04, 0x0A, (byte) 0x81, 0x55, 0x15, 0x32, 0x54, 0x76, 0x00, 0x08,
                0x62, 0x21, 0x61, 0x51, 0x35, 0x00, 0x00, (byte) text.length});
        out.writeBytes(text);
        return out.toByteArray();
    }

    @Test
    public void smsReachTheCallback() {
        activity.sendBroadcast(new Intent(SMS_RECEIVED)
                .putExtra("pdus", new Object[] {pdu("Kodunuz 482913"), pdu("İkinci mesaj")})
                .putExtra("format", "3gpp"));
        activity.sendBroadcast(new Intent(SMS_RECEIVED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Kodunuz 482913", "İkinci mesaj"), received);

        watcher.onMessage("Deniz");
        assertEquals("Deniz", received.get(2));
    }
}
