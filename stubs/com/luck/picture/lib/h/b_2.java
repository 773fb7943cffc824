// Stand-in for the PictureSelector fork's helper com.luck.picture.lib.h.b_2 (its DateUtils): a duration as "mm:ss".
package com.luck.picture.lib.h;

import java.util.Locale;

public final class b_2 {
    private b_2() {
    }

    /** Milliseconds as "mm:ss" (minutes keep counting past 59). */
    public static String b(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
