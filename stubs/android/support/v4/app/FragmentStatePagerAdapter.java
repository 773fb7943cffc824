// Stand-in for the Android Support Library class android.support.v4.app.FragmentStatePagerAdapter,
// built on the framework: ViewPager asks it for a page, and it adds that page's fragment into the
// page's container through the activity's framework FragmentManager.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /**
     * Adds the fragment of the given page into the container; the add is done by finishUpdate.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.frameworkManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Unlike the library, each call adds a new fragment, and none is reused or removed.
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }
}
