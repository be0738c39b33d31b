package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Each run passes a newly built ConnectionResult(SIGN_IN_REQUIRED) to the owner's
 * callback.onSignInFailed.
 */
final class l1 implements Runnable {
    private k1 owner;

    l1(k1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.callback.onSignInFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
    }
}
