// Stand-in for the Android Support Library class android.support.v4.app.Fragment, built on the
// framework: it is an android.app.Fragment, so getActivity(), getContext(), getString(int),
// setArguments/getArguments, startActivityForResult and onActivityResult are the framework's own.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
