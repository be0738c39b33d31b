/*
 * Callback for reporting an integer progress value and text messages.
 */
package app.listeners;

public interface StatusListener {
    public void onProgress(int progress );
    public void onMessage(String message );
}
