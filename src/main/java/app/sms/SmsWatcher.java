/*
 * Registers a new SMS receiver on the given activity during construction and wires the same
 * callback into it. onMessage calls that callback directly.
 */
package app.sms;

import android.app.Activity;
import android.content.IntentFilter;

public class SmsWatcher {

    private SmsCallback<String> callback ;
    private SmsReceiver receiver ;

    public SmsWatcher( Activity activity , SmsCallback<String> callback) {
       this.callback = callback;
        receiver = new SmsReceiver();
        receiver.setCallback( callback );
        activity.registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    /**
     * Throws NullPointerException if the watcher was built with a null callback.
     */
    public void onMessage(String message) {
        callback.onMessage(message);
    }

}
