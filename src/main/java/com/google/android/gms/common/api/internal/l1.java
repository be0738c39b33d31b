package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Each run passes a newly built ConnectionResult(4) to the owner's h.b.
 */
final class l1 implements Runnable {
    private k1 b;

    l1(k1 owner) {
        this.b = owner;
    }

    @Override
    public final void run() {
        this.b.h.b(new ConnectionResult(4));
    }
}
