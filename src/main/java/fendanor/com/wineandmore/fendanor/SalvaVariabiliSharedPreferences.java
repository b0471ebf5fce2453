/*
 * Stores and reads int values by key in one private SharedPreferences file that all callers share;
 * a missing key returns the given default, and apply() saves without blocking the caller.
 */
package fendanor.com.wineandmore.fendanor;

import android.content.Context;

public class SalvaVariabiliSharedPreferences {
    private static final String FILE = "fendanor";

    public static int returnSaved(String key, int defaultValue, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void save(String key, int value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
