/*
 * Keeps the Android Context it is given and has no other behavior.
 */
package com.base.auth.controllers;

import android.content.Context;

public class AuthController {

    private Context context;

    public AuthController(Context context) {
        this.context = context;
    }
}
