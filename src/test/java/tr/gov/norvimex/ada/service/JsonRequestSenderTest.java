package tr.gov.norvimex.ada.service;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners.StatusListener;
import stub.AdaServer;
import tr.gov.norvimex.ada.MainLooper;
import tr.gov.norvimex.ada.entity.TekrarSmsIstek;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestSenderTest {

    @Test
    public void postsTheModelAndReportsProgressAndReply() throws Exception {
        AdaServer server = new AdaServer("7,12345678901,Ayşe,Yılmaz,1990,5551234567,482913");
        System.setProperty("ada.proxyUrl", server.proxyUrl());
        JsonRequestSender sender = new JsonRequestSender(RuntimeEnvironment.getApplication());
        List<String> events = send(sender);
        MainLooper.await(() -> events.size() >= 3);
        List<String> second = send(sender);
        MainLooper.await(() -> second.size() >= 3);
        server.stop();
        System.clearProperty("ada.proxyUrl");
        List<String> expected = List.of("progress 0", "{\"basariliMi\":false,\"mesaj\":\"Kişi bulunamadı.\"}", "progress 8");
        assertEquals(expected, events);
        assertEquals(expected, second);
    }

    private static List<String> send(JsonRequestSender sender) {
        List<String> events = new ArrayList<>();
        sender.sendJsonRequest(new TekrarSmsIstek("8", "1"), "YenidenSmsGonderimiOlustur", new StatusListener() {
            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onMessage(String message) {
                events.add(message);
            }
        });
        return events;
    }
}
