/*
 * Callback that receives one message string per invocation.
 */
package app.sms;

public interface SmsCallback<T> {
    public void onMessage(String message );
}
