// Stand-in for the support library's FragmentActivity (com.android.support:support-v4 is not served here).
// Glide 3.7.0 names it in its with(..) overloads and instanceof checks; the app's screens are plain Activities.
package android.support.v4.app;

/**
 * Adds nothing to Activity here, so getSupportFragmentManager() is absent, unlike the support
 * library's FragmentActivity, which provides it.
 */
public class FragmentActivity extends android.app.Activity {
}
