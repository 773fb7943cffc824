/*
 * Runs the app from IndexActivity in Robolectric and prints the visible text of each screen it
 * reaches. After the first screen is printed, the permission set is granted and IndexActivity gets
 * an all-granted result so it can move on. Up to five rounds then idle the main looper one second
 * each, build the activity the current screen started, and print it; rounds where nothing was
 * started only wait. PERMISSIONS is also granted by LicencePayTest and StartPinTest, so those
 * tests start with the same grants.
 */
package com.garrirex.diary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): launches IndexActivity as a phone would, grants the permissions it asks for as a
 * user does, follows the screens the app opens and prints what each shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Passed with request code 101 as the result of IndexActivity's own permission request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(IndexActivity.class).setup().get();
        show(screen);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every entry
        // reads as granted.
        int[] granted = new int[PERMISSIONS.length];
        screen.onRequestPermissionsResult(101, PERMISSIONS, granted);
        // At most five hops; a round with no intent, or one without a component, leaves the
        // current screen as it is.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            show(screen);
        }
    }

    /**
     * Prints the class name as a header, then the text of the whole window from its decor view.
     */
    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth first; an invisible view hides its whole subtree. Buttons are TextViews, so their
     * labels are printed too, each indented under the header.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
