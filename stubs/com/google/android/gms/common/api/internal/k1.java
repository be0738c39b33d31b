// Stand-in for k1, Google's sign-in coordinator that owns l1 (its own class, served under no
// name): only the callback field h that l1 reports to.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

final class k1 {
    interface Callback {
        void b(ConnectionResult result);
    }

    Callback h;
}
