package com.torvoro.dnavinchandra.Util;

import android.content.pm.PackageManager;

public abstract class Permission {

    /**
     * Returns true only when the array is non-empty and every entry is PERMISSION_GRANTED; a
     * single denial fails.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
