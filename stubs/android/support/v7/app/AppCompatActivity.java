// Stand-in for the Android Support Library class android.support.v7.app.AppCompatActivity, built on
// the framework: a FragmentActivity (an android.app.Activity) using the app's framework theme.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
