/*
 * Builder-style calls configure a manager, ask() requests whatever is still missing, and the
 * static handleResult sorts the answer into granted, denied and denied-forever lists. The two
 * halves share state only through the static instance, so handleResult always works on the manager
 * from the latest with() call.
 */
package com.renverio.frcrech;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Asks the runtime permissions through Activity.requestPermissions (request code
 * PermissionConstant.KEY_PERMISSION); the activity hands the answer back through
 * handleResult, which reports it to the FullCallback. A permission denied with
 * "ask again" still possible is asked once more after the AskagainCallback agrees.
 */
public class PermissionManager {

    /**
     * Holds only the manager from the most recent with(). A with() made while a request is still
     * pending causes that answer to be sorted against the new manager's list.
     */
    private static PermissionManager instance;

    private final Activity activity;
    /**
     * Starts empty, so ask() on a manager that was never given permissions reports three empty
     * lists at once.
     */
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        instance = new PermissionManager(activity);
        return instance;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        // Copied, so later changes to the caller's list do not change what is asked or reported.
        this.permissions = new ArrayList<>(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    /**
     * Only permissions not yet granted go to the system. When none are missing, the callback fires
     * synchronously inside ask() with every permission granted and no system dialog.
     */
    public void ask() {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionEnum p : permissions)
            if (!PermissionUtils.isGranted(activity, p))
                missing.add(p.toString());
        if (missing.isEmpty()) {
            report(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), PermissionConstant.KEY_PERMISSION);
        }
    }

    /**
     * Must be called from the activity's onRequestPermissionsResult; any other request code, or
     * the absence of a manager, is ignored.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PermissionConstant.KEY_PERMISSION || instance == null)
            return;
        final PermissionManager pm = instance;
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        final ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        for (PermissionEnum p : pm.permissions) {
            // A permission absent from the result arrays was not part of this request and is
            // checked live. For example, asking READ_CONTACTS and READ_PHONE_STATE with contacts
            // already granted sends only phone state, so contacts gets i = -1. An empty result
            // sends every permission through the live check.
            int i = indexOf(permissions, p.toString());
            // After a refusal, a true rationale flag means the system will still ask again, so the
            // permission counts as denied; false counts it as denied forever.
            if (i < 0 ? PermissionUtils.isGranted(pm.activity, p) : grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(p);
            else if (pm.activity.shouldShowRequestPermissionRationale(p.toString()))
                denied.add(p);
            else
                deniedForever.add(p);
        }
        // The ask-again step needs at least one plainly denied permission plus both the flag and a
        // callback; otherwise the result is reported at once.
        if (!denied.isEmpty() && pm.askagain && pm.askagainCallback != null) {
            final ArrayList<PermissionEnum> g = granted, df = deniedForever;
            pm.askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askAgain) {
                    if (askAgain) {
                        // ask() rechecks the whole list and requests only what is still missing,
                        // so the round can repeat until nothing is plainly denied or the user
                        // declines.
                        pm.ask();
                    } else {
                        pm.report(g, denied, df);
                    }
                }
            });
        } else {
            pm.report(granted, denied, deniedForever);
        }
    }

    private static int indexOf(String[] permissions, String permission) {
        for (int i = 0; i < permissions.length; i++)
            if (permission.equals(permissions[i]))
                return i;
        return -1;
    }

    private void report(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> deniedForever) {
        // Without a callback the result is dropped. The fourth argument is always the full
        // requested list, however the split turned out.
        if (fullCallback != null)
            fullCallback.result(granted, denied, deniedForever, permissions);
    }
}
