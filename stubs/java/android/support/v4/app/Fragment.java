// Stand-in for the old support library's Fragment (com.android.support, which Maven Central doesn't
// serve). Ion 3 names it in one overload of Ion.with, so javac needs the type to pick the overload
// that the app calls (with(Context)); the app's own fragments are androidx ones.
package android.support.v4.app;

public class Fragment {
}
