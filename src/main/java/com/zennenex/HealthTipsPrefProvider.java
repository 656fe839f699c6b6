/*
 * Reads and writes one boolean under a fixed key in the app's private preferences file, the same
 * file UserPrefs uses.
 */
package com.zennenex;

import android.content.Context;
import android.content.SharedPreferences;

public class HealthTipsPrefProvider {
    public boolean get(Context context) {
        // An unset key reads as false.
        SharedPreferences pref = context.getSharedPreferences(
                "WARPATH_APP_PREF", Context.MODE_PRIVATE);
        return pref.getBoolean("APP_PREF_HEALTH_TIPS", false);
    }

    public void set(boolean value, Context context) {
        SharedPreferences pref = context.getSharedPreferences("WARPATH_APP_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("APP_PREF_HEALTH_TIPS", value);
        // commit writes synchronously, so a later get sees the new value.
        editor.commit();
    }
}
