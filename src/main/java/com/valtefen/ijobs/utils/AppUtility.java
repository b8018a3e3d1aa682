/*
 * Finishes the activity and its same-affinity task stack, then exits the process.
 */
package com.valtefen.ijobs.utils;

import android.app.Activity;

public class AppUtility {
    public static void closeApplication(Activity mActivity) {
        mActivity.finishAffinity();
        System.exit(0);
    }
}
