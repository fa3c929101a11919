/*
 * Starts an Activity by class, from either a Context or a Fragment, with optional extras, and can
 * finish the calling Activity.
 */
package com.obdeno.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivityUtils {
    public static void startActivity(Context context, Class<?> cls, boolean finish, Bundle bundle) {
        startActivityWithFragment(context, null, cls, finish, bundle);
    }

    public static void startActivityWithFragment(Context context, Fragment fragment, Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // A non-Activity context such as an Application has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for it.
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The finish flag is ignored when the context is not an Activity.
        if (isActivity && finish) {
            ((Activity) context).finish();
        }
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

}
