/*
 * Checks runtime permissions for location, phone calls, camera, microphone and storage against
 * their granted state. Each has method is one synchronous check. getPhone and getCamera also fire
 * a request through ActivityCompat with request code 0, then return the current check; the user's
 * decision arrives later in the activity's onRequestPermissionsResult.
 */
package com.dalbetra.baselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static boolean hasLocation(Context con) {
        // Only fine location counts; a grant of coarse location alone returns false.
        return (ContextCompat.checkSelfPermission(con, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasPhone(Context con) {
        return (ContextCompat.checkSelfPermission(con, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED);
    }

    public static boolean getPhone(Context con, Activity act) {
        // requestPermissions returns at once, so the result below is the state before the user
        // answers: true only if already granted.
        ActivityCompat.requestPermissions(act,
                new String[]{Manifest.permission.CALL_PHONE}, 0);
        if (hasPhone(con)) {
            return true;
        }
        return false;
    }



    public static boolean hasCamera(Context con) {
        return (ContextCompat.checkSelfPermission(con, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED);
    }
    public static boolean getCamera(Context con, Activity act) {
        // Same pattern as getPhone: request code 0, and the returned value reflects the grant
        // state before any dialog is answered.
        ActivityCompat.requestPermissions(act,
                new String[]{Manifest.permission.CAMERA}, 0);
        if (hasCamera(con)) {
            return true;
        }
        return false;
    }


    public static boolean hasMic(Context con) {
        return (ContextCompat.checkSelfPermission(con, Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED);
    }
    public static boolean hasStorage(Context con) {
        // Both read and write storage must be granted; either one missing gives false.
        return (ContextCompat.checkSelfPermission(con, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                );
    }


}
