/*
 * Exercises UpiAppList, a picker that lists installed UPI apps matching given names in a bottom
 * sheet and reports the pick, or an error, to a listener. PayActivity builds it as the README
 * shows and records every callback in results. install registers a package whose activity handles
 * upi: view intents, which is what makes it count as a UPI app. Tests idle the main looper after
 * start and after a click, so posted fragment work and callbacks have run before the asserts.
 */
package com.teltalix.upi.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.renverio.frcrech.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpiAppListTest {

    /** The README example; the listener records what it gets. */
    public static class PayActivity extends FragmentActivity {
        /**
         * Callback log in arrival order, each entry prefixed success: or error:.
         */
        final List<String> results = new ArrayList<>();

        void pay() {
            new UpiAppList(this)
                    .setUpiApps(new ArrayList<>(Arrays.asList("Google Pay", "PhonePe")))
                    .setCallBackListener(new UpiAppList.OnUpiAppSelectListener() {
                        @Override
                        public void onSuccess(String data) {
                            results.add("success: " + data);
                        }

                        @Override
                        public void onError(String message) {
                            results.add("error: " + message);
                        }
                    })
                    .start();
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity with an empty
     * log.
     */
    private final PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();

    /**
     * Installs a package with the given label and one activity. That activity gets an ACTION_VIEW
     * filter with CATEGORY_DEFAULT and the upi scheme, so a upi: view intent resolves to it.
     */
    private void install(String packageName, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Pay");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void noUpiApp() {
        activity.pay();
        shadowOf(Looper.getMainLooper()).idle();
        // With no upi handler installed, the listener gets this error.
        assertEquals(List.of("error: No UPI app found! Please Install to Proceed!"), activity.results);
    }

    @Test
    public void listsTheNamedAppAndPicksIt() throws Exception {
        install("com.example.gpay", "Google Pay");
        install("com.example.other", "Other UPI");
        // Two handlers are installed, but only one of their labels is among the names passed to
        // setUpiApps.
        activity.pay();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpiBottomSheet");
        ListView list = sheet.requireView().findViewById(R.id.upi_apps_list);
        assertEquals(Gravity.BOTTOM, sheet.requireDialog().getWindow().getAttributes().gravity);
        // Other UPI is left out because its label is not a requested name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Google Pay", list.getAdapter().getItem(0).toString());

        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The success data is the picked app's name in lower case, and the sheet is removed after
        // the pick.
        assertEquals(List.of("success: google pay"), activity.results);
        assertFalse(sheet.isAdded());
    }

    @Test
    public void pickerDoesNotComeBackWhenTheScreenIsRecreated() throws Exception {
        install("com.example.gpay", "Google Pay");
        ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class).setup();
        screen.get().pay();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("UpiBottomSheet");
        ((ListView) sheet.requireView().findViewById(R.id.upi_apps_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation tears down and rebuilds the activity from saved state, the path by which a
        // fragment still attached would be restored.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("UpiBottomSheet"));
    }

    @Test
    public void noListener() {
        // Without a listener, start only shows this toast.
        new UpiAppList(activity).start();
        assertEquals("set callback listener first.", ShadowToast.getTextOfLatestToast());
    }
}
