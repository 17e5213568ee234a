package com.dorrobex.core.error;

import android.util.Log;

public class ErrorHandler {

    static final String TAG = "dorrobex";

    public void a(String message) {
        Log.e(TAG, message);
    }

    public void b(String message) {
        Log.w(TAG, message);
    }
}
