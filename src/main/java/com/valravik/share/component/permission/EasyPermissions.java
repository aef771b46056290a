/*
 * Checks runtime permissions, asks the system for missing ones, and routes the answer back.
 * requestPermissions either asks at once or first shows the reason in a dialog. The screen must
 * pass the system's answer to onRequestPermissionsResult. That method splits the answer into
 * granted and denied lists and calls each receiver's callbacks. When nothing was denied, it also
 * runs the receiver's methods marked with PermissionGrantedAction for that request code.
 */
package com.valravik.share.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them (with the reason first when Android advises
 * it), and hands the answer to the screen that asked.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        /** The reason for asking is being shown. */
        default void onRationale() {
        }
    }

    /**
     * True only if every permission is granted; with no permissions given it returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The host must be an Activity, or the cast throws ClassCastException. The reason is shown
     * when any one permission wants it and rationale is non-empty: with CAMERA denied once and
     * STORAGE never asked, the OR turns true and the dialog appears.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
        final Activity activity = (Activity) host;
        boolean explain = false;
        for (String perm : perms) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!explain || TextUtils.isEmpty(rationale)) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        if (host instanceof PermissionCallbacks) {
            ((PermissionCallbacks) host).onRationale();
        }
        // Not cancelable, so only the two buttons close it. OK asks the system; Cancel reports
        // every permission as denied to a PermissionCallbacks host without asking.
        new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                }).show();
    }

    /**
     * Tells each receiver what was granted and denied; when all were granted, runs its method
     * marked with this request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions, matched index by index.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Runs even for a receiver without the callbacks. If permissions is empty, both lists
            // stay empty and the marked methods still run.
            if (denied.isEmpty()) {
                runGrantedAction(receiver, requestCode);
            }
        }
    }

    private static void runGrantedAction(Object receiver, int requestCode) {
        // Only methods declared on the receiver's own class are searched, private ones included
        // through setAccessible. Each one with a matching code runs with no arguments, and any
        // failure, such as a method that takes parameters, is rethrown as IllegalStateException.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            PermissionGrantedAction action = method.getAnnotation(PermissionGrantedAction.class);
            if (action != null && action.requestCode() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** True when a denied permission is not to be asked for again ("don't ask again"). */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        // Returns at the first permission the system no longer advises a reason for; an empty list
        // gives false.
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
}
