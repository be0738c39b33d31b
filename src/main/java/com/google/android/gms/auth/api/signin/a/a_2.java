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
 * One instance per process: static lock c guards creation, instance lock a guards reads.
 */
public final class a_2 {
    private static a_2 d = null;
    private static final Lock c = new ReentrantLock();
    private final Lock a = new ReentrantLock();
    private final SharedPreferences b;

    private a_2(Context context) {
        this.b = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static a_2 b(Context context) {
        Preconditions.checkNotNull(context);
        Lock lock = c;
        lock.lock();
        try {
            if (d == null) {
                // The application context is kept, not the caller's, for the process-long
                // instance.
                d = new a_2(context.getApplicationContext());
            }
            a_2 store = d;
            // Released here on success; the catch releases it only when creation throws.
            lock.unlock();
            return store;
        } catch (Throwable th) {
            c.unlock();
            throw th;
        }
    }

    private final GoogleSignInAccount c(String str) {
        GoogleSignInAccount googleSignInAccount;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Key is prefix, colon, id: "googleSignInAccount" with "42" gives
        // "googleSignInAccount:42".
        String readString = d(e("googleSignInAccount", str));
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

    private final String d(String str) {
        this.a.lock();
        try {
            return this.b.getString(str, null);
        } finally {
            this.a.unlock();
        }
    }

    private static String e(String str, String str2) {
        return new StringBuilder(String.valueOf(str).length() + 1 + String.valueOf(str2).length()).append(str).append(":").append(str2).toString();
    }

    /**
     * Reads the default id, then its account; null if either is absent.
     */
    public final GoogleSignInAccount a() {
        return c(d("defaultGoogleSignInAccount"));
    }
}
