// Stand-in for the support library's Fragment (com.android.support:support-v4 is not served here).
// Glide 3.7.0 names it in its with(..) overloads; the app's screens are plain Activities and never reach it.
package android.support.v4.app;

/**
 * Empty here, with no lifecycle callbacks or getActivity(), unlike the support library's Fragment.
 */
public class Fragment {
}
