// Stand-in for the old support library's FragmentActivity, which the support Fragment stand-in
// returns; the VM needs it (an Activity) to load Ion. The app's activities are androidx ones.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
