/*
 * requestPermissions keeps only the permissions not yet held and, on Android M and later, passes
 * them with the request code and listener to a new RequestFragment before adding it, since its
 * onCreate reads those fields. The fragment asks, turns the results into one onGranted or onDenied
 * call and removes itself. openAppSettings and isNotificationEnabled share no state with this
 * path.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions without help from the calling activity: the request goes through a
 * headless fragment added to the activity, which hands the result to the listener and removes
 * itself. Permissions already held are granted at once.
 */
object PermissionHelper {

    interface PermissionListener {
        fun onGranted()
        fun onDenied()
    }

    private const val TAG = "PermissionHelper"

    @JvmStatic
    fun requestPermissions(activity: Activity?, requestCode: Int, permissions: Array<String>, listener: PermissionListener) {
        // A missing or finishing activity cannot host the fragment, so this reports denied without
        // asking.
        if (activity == null || activity.isFinishing) {
            listener.onDenied()
            return
        }
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // An empty permissions array also lands here; below Android M permissions are held from
        // install, so no request is made.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onGranted()
            return
        }
        val fragment = RequestFragment()
        fragment.requestCode = requestCode
        fragment.permissions = missing.toTypedArray()
        fragment.listener = listener
        // Tag example: "PermissionHelper7"; allowing state loss avoids an exception when the
        // activity has already saved its state.
        activity.fragmentManager.beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss()
    }

    /** Opens this app's page in the system settings. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to the general settings screen when the app details page has no handler.
            context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Asks once when created. Recreated by the system (no listener any more), it only removes
     * itself.
     */
    @Suppress("DEPRECATION")
    class RequestFragment : Fragment() {
        var requestCode = 0
        var permissions: Array<String> = arrayOf()
        var listener: PermissionListener? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Plain properties are not restored, so a system-rebuilt fragment has a null listener.
            if (listener == null) {
                remove()
            } else if (savedInstanceState == null) {
                requestPermissions(permissions, requestCode)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // Results for other codes are ignored and the fragment stays.
            if (requestCode != this.requestCode) return
            // Empty results, as from an interrupted request, count as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val l = listener
            // Copied first because remove() clears listener.
            remove()
            if (granted) l?.onGranted() else l?.onDenied()
        }

        private fun remove() {
            listener = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
