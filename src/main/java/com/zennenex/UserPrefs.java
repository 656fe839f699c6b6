/*
 * Stores a User as a JSON string in the private preferences file shared with
 * HealthTipsPrefProvider, using Gson to convert both ways.
 */
package com.zennenex;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.auth.models.User;
import com.google.gson.Gson;

public class UserPrefs {
    public UserPrefs() {
    }
    public User getUserPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences("WARPATH_APP_PREF", Context.MODE_PRIVATE);
        // With no user stored, the empty default goes to Gson, which returns null, so callers must
        // handle null.
        String userStr=pref.getString("WARPATH_USER_PREF", "");
        Gson gson = new Gson();
        return gson.fromJson(userStr, User.class);
    }
    public void setUserPref(User user,Context context) {
        SharedPreferences pref = context.getSharedPreferences("WARPATH_APP_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String userStr = gson.toJson(user);
        editor.putString("WARPATH_USER_PREF", userStr);
        editor.commit();
    }
}
