package com.google.android.gms.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.a.Storage;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void savedAccountIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        Storage storage = Storage.getInstance(context);
        assertNull(storage.getSavedDefaultGoogleSignInAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\"").commit();
        assertNull(storage.getSavedDefaultGoogleSignInAccount());

        prefs.edit().putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"ayse@example.com\","
                + "\"expirationTime\":\"1900000000\",\"obfuscatedIdentifier\":\"o42\",\"grantedScopes\":[\"email\"]}").commit();
        GoogleSignInAccount account = storage.getSavedDefaultGoogleSignInAccount();
        assertEquals("42", account.getId());
        assertEquals("ayse@example.com", account.getEmail());
    }

    @Test
    public void runReportsSignInRequired() {
        ConnectionResult[] reported = new ConnectionResult[1];
        k1 owner = new k1();
        owner.callback = result -> reported[0] = result;
        new l1(owner).run();
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, reported[0].getErrorCode());
    }
}
