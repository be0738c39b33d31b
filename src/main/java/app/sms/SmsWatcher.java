package app.sms;

import android.app.Activity;

public class SmsWatcher {

    private SmsCallback<String> callback ;
    private SmsReceiver receiver ;

    /**
     * The callback goes straight to the receiver, which calls it per accepted message.
     */
    public SmsWatcher( Activity activity , SmsCallback<String> callback) {
       this.callback = callback;
        receiver = new SmsReceiver();
        receiver.setCallback( callback );
    }

    public void onMessage(String message) {
    }

}
