package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * One instance per process: static lock instanceLock guards creation, instance lock storeLock
 * guards reads.
 */
public final class Storage {
    private static Storage instance = null;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock storeLock = new ReentrantLock();
    private final SharedPreferences preferences;

    private Storage(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static Storage getInstance(Context context) {
        Preconditions.checkNotNull(context);
        Lock lock = instanceLock;
        lock.lock();
        try {
            if (instance == null) {
                // The application context is kept, not the caller's, for the process-long
                // instance.
                instance = new Storage(context.getApplicationContext());
            }
            Storage store = instance;
            // Released here on success; the catch releases it only when creation throws.
            lock.unlock();
            return store;
        } catch (Throwable th) {
            instanceLock.unlock();
            throw th;
        }
    }

    private final GoogleSignInAccount getGoogleSignInAccount(String id) {
        GoogleSignInAccount googleSignInAccount;
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Key is prefix, colon, id: "googleSignInAccount" with "42" gives
        // "googleSignInAccount:42".
        String readString = getFromStore(storeKey("googleSignInAccount", id));
        if (readString == null) {
            return null;
        }
        try {
            googleSignInAccount = GoogleSignInAccount.zaa(readString);
        } catch (JSONException unused) {
            googleSignInAccount = null;
        }
        return googleSignInAccount;
    }

    private final String getFromStore(String key) {
        this.storeLock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            this.storeLock.unlock();
        }
    }

    private static String storeKey(String prefix, String id) {
        return new StringBuilder(String.valueOf(prefix).length() + 1 + String.valueOf(id).length()).append(prefix).append(":").append(id).toString();
    }

    /**
     * Reads the default id, then its account; null if either is absent.
     */
    public final GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        return getGoogleSignInAccount(getFromStore("defaultGoogleSignInAccount"));
    }
}
