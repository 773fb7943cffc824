// Stand-in for the PictureSelector fork's helper com.luck.picture.lib.h.g (its SdkVersionUtils).
package com.luck.picture.lib.h;

import android.os.Build;

public final class g {
    private g() {
    }

    /** Whether the device runs Android Q (API 29) or later. */
    public static boolean a() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
