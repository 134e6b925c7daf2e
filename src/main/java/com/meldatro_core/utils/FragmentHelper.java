package com.meldatro_core.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Puts a fragment into an activity's container, replacing what it showed.
 */
public class FragmentHelper {

    public static void replaceContentFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
