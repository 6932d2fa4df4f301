package com.ralritix.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission check: true when every listed permission is already granted; otherwise the
 * missing ones are requested with the given code and the answer arrives in the activity's
 * onRequestPermissionsResult.
 */
public class AppPermissionsRunTime {

    public enum MyPermissionConstants {
        PERMISSION_CAMERA(Manifest.permission.CAMERA),
        PERMISSION_WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        PERMISSION_ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        PERMISSION_ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
        PERMISSSION_READ_CONTACTS(Manifest.permission.READ_CONTACTS);

        public final String permission;

        MyPermissionConstants(String permission) {
            this.permission = permission;
        }
    }

    /**
     * Only the permissions not yet granted are requested, all in one request. An empty list
     * returns true and asks for nothing.
     */
    public static boolean checkPermission(Activity activity, ArrayList<MyPermissionConstants> permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (MyPermissionConstants constant : permissions) {
            // From Android 13 the storage permissions are never granted; the app's own picture
            // folders need none, so they are not asked for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && (constant == MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE || constant == MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE))
                continue;
            if (ContextCompat.checkSelfPermission(activity, constant.permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(constant.permission);
        }
        // When nothing is missing, no request is made and onRequestPermissionsResult is not called
        // for this requestCode.
        if (missing.isEmpty()) return true;
        // The request is answered asynchronously, so false means "asked", not "denied".
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
