/*
 * A singleton over the default SharedPreferences. Every call fetches the preferences again, and
 * writes are committed asynchronously with apply. put picks the typed setter from the runtime type
 * and stores any other object as its toString text. get reads the raw map and casts the value,
 * while getInt and getString use the platform's typed getters.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Key-value settings in the app's default SharedPreferences. put stores by the value's type;
 * get (also SpUtil[context, key, default]) returns the stored value, or the default when the key
 * is absent.
 */
object SpUtil {

    private fun prefs(context: Context?): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun put(context: Context?, key: String, value: Any?) {
        val editor = prefs(context).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            // Passing null deletes the key, so a later get returns the default.
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    operator fun <T> get(context: Context?, key: String, defaultValue: T): T {
        // The stored value is returned as it is. The cast is unchecked, so a type mismatch only
        // shows up as a ClassCastException at the caller. Example: an Int stored under the key and
        // read with a default of 0L fails there.
        val value = prefs(context).all[key] ?: return defaultValue
        return value as T
    }

    @JvmStatic
    fun <T> getSharedPreference(context: Context?, key: String, defaultValue: T): T =
        get(context, key, defaultValue)

    @JvmStatic
    fun getInt(context: Context?, key: String, defaultValue: Int): Int = prefs(context).getInt(key, defaultValue)

    @JvmStatic
    fun putInt(context: Context?, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context?, key: String, defaultValue: String): String =
        prefs(context).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(context: Context?, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun remove(context: Context?, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
