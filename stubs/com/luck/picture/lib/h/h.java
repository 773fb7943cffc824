// Stand-in for the PictureSelector fork's helper com.luck.picture.lib.h.h (its StringUtils): puts a drawable
// beside a TextView's text.
package com.luck.picture.lib.h;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class h {
    private h() {
    }

    /** Sets drawable as the compound drawable at index (0 left, 1 top, 2 right, 3 bottom). */
    public static void a(TextView textView, Drawable drawable, int index) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(index == 0 ? drawable : null, index == 1 ? drawable : null,
                index == 2 ? drawable : null, index == 3 ? drawable : null);
    }
}
