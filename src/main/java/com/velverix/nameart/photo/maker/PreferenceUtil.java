/*
 * Static helpers that open the same private SharedPreferences file, either for reading or as an
 * editor; callers must commit or apply that editor themselves.
 */
package com.velverix.nameart.photo.maker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class PreferenceUtil {

    private static final String NAME = "nameart_prefs";

    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor putData(Context context) {
        return getData(context).edit();
    }
}
