// Stand-in for the Android Support Library class android.support.v4.content.ContextCompat, built on
// the framework: it calls the Context's own methods.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        // This always calls Context.getColor; the library falls back to Resources.getColor below
        // API 23.
        return context.getColor(id);
    }
}
