// Stand-in for the Android Support Library class android.support.v4.app.FragmentManager, built on
// the framework: it wraps the activity's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager frameworkManager;

    FragmentManager(android.app.FragmentManager frameworkManager) {
        this.frameworkManager = frameworkManager;
    }
}
