// Stand-in for the Android Support Library class android.support.v7.widget.AppCompatEditText, built
// on the framework: a plain android.widget.EditText.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AppCompatEditText extends EditText {

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
