/*
 * Checks and requests Android runtime permissions, with preset groups for foreground and
 * background location. A check passes only when every listed permission is granted. A request
 * shows the system dialog only for permissions still missing, and the result arrives in the
 * activity's permission callback under the given request code.
 */
package com.lorbelia.core.utility

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permissions {

    @JvmStatic
    val sGeoPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * From API 29 (Q), background location is its own runtime permission and is requested apart
     * from the foreground pair.
     */
    val sGeoBackgroundPermissions = arrayOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION)


    @JvmStatic
    fun checkPermission(ctx : Context, vararg permissions : String): Boolean {
        // Stops at the first permission not granted; an empty list counts as granted.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission)
                != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun canGPS(ctx : Context) : Boolean {
        return checkPermission(ctx, *sGeoPermissions);
    }


    @JvmStatic
    fun canGPSBackground(ctx : Context) : Boolean {
        // Below Q, background access comes with the foreground permissions, so only Q and later
        // need the extra check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!checkPermission(ctx, *sGeoBackgroundPermissions)) {
                return false
            }
        }
        return true;
    }

    @JvmStatic
    fun requestPermissions(ctx: Activity, permissions: Array<String>, code: Int) {
        val requestNeeded = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission)
                != PackageManager.PERMISSION_GRANTED) {
                requestNeeded.add(permission)
            }
        }
        // When everything is already granted no request is made, so the activity gets no result
        // callback under that code.
        if (requestNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(ctx, requestNeeded.toTypedArray(), code)
        }
    }

    @JvmStatic
    fun askGPS(activity: Activity, code: Int) {
        requestPermissions(activity, sGeoPermissions, code)
    }

    @JvmStatic
    fun askBackgroundGPS(activity: Activity, code: Int) {
        requestPermissions(activity, sGeoBackgroundPermissions, code)
    }


    @JvmStatic
    fun requestPermission(ctx: Activity, permission: String, code: Int) {
        // Single-permission form of requestPermissions, with the same skip when the permission is
        // already granted.
        if (!checkPermission(ctx, permission)) {
            ActivityCompat.requestPermissions(ctx, arrayOf(permission), code)
        }
    }
}
