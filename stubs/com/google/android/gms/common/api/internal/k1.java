// Stand-in for k1, Google's sign-in coordinator that owns l1 (zace in play-services-base, where the
// callback is private): only the callback field that l1 reports to.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

final class k1 {
    interface Callback {
        void onSignInFailed(ConnectionResult result);
    }

    Callback callback;
}
