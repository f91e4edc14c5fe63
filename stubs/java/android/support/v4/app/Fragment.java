// Stand-in for the old support library's Fragment (com.android.support, which Maven Central doesn't
// serve). Ion 3 names it in one overload of Ion.with and in a context holder, so javac needs it to
// pick the overload that the app calls (with(Context)) and the VM needs it to load Ion; the app's
// own fragments are androidx ones, so nothing makes one of these.
package android.support.v4.app;

public class Fragment {
    public FragmentActivity getActivity() {
        return null;
    }

    public boolean isDetached() {
        return true;
    }
}
