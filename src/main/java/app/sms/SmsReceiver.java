/*
 * Turns the PDUs of an incoming SMS broadcast into messages and forwards each body to a callback,
 * after an optional exact-sender filter and an optional regex body filter. Any exception,
 * including a missing pdus entry, is logged and ends processing.
 */
package app.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

class SmsReceiver extends BroadcastReceiver {

    private String senderFilter;
    private String bodyPattern;
    private SmsCallback<String> callback ;

    private SmsMessage createMessage(Object pdu, Bundle properties) {
        SmsMessage message = null;

        // From API 23 on, the format string taken from the same extras is passed to the decoder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String format = properties.getString("format");
            message = SmsMessage.createFromPdu((byte[]) pdu,format);
        } else {
            /* Pdu is a byte array so need to convert tobyte[] */
            message = SmsMessage.createFromPdu((byte[]) pdu);
        }

        return message;
    }

    public void setCallback(SmsCallback<String> callback) {
       this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundledData = intent.getExtras();

        if (bundledData == null) {
            return;
        }

        try {

            //retrieve the SMS Messages received
            Object[] pdus = (Object[]) bundledData.get("pdus");

            //pdus is object type , so retrieve pdus one by one.
            for (int i=0; i<pdus.length; i++)
            {
                //convert the SMS pdu to SmsMessage for detail information

                SmsMessage message = createMessage(pdus[i],bundledData);

                String senderAddress = message.getDisplayOriginatingAddress();
                // A rejected part ends the whole broadcast through return, so later PDUs in the
                // same intent are not delivered either.
                if( senderFilter != null && !senderAddress.equals(senderFilter))
                    return;

                String content = message.getDisplayMessageBody();
                // matches needs the whole body to fit the pattern, so a six-digit pattern accepts
                // 123456 but not Code 123456.
                if(bodyPattern != null && !content.matches(bodyPattern))
                    return;

                // Each PDU is delivered on its own, so a multipart SMS reaches the callback as
                // several strings.
                if(callback != null)
                    callback.onMessage( content );

            }
        } catch (Exception e) {
            Log.e("SmsReceiver", "Exception smsReceiver" +e);
        }
    }
}
