/*
 * Writes error and warning messages to the Android log under the tag "dorrobex".
 */
package com.dorrobex.core.error;

import android.util.Log;

public class ErrorHandler {

    static final String TAG = "dorrobex";

    public void error(String message) {
        Log.e(TAG, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }
}
