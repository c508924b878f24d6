/*
 * Static read and write helpers over one private SharedPreferences file named "ENGLISH_TENSE".
 * Each method is synchronized on the class, so reads and writes from different threads run one at
 * a time. Writers commit at once, and getters return the caller's value when the key is absent.
 */
package app.phrase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class EnglishTensePrefs {


    public static synchronized void putBooleanPref(Context context, String key, boolean val){
        SharedPreferences pref = context.getSharedPreferences("ENGLISH_TENSE", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(key, val);
        // commit writes to disk before returning, so a getter called right after sees the new
        // value; its success result is ignored.
        editor.commit();
    }

    public static synchronized void putStringPref(Context context, String key, String val){
        SharedPreferences pref = context.getSharedPreferences("ENGLISH_TENSE", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public static synchronized void putIntPref(Context context, String key, int val){
        SharedPreferences pref = context.getSharedPreferences("ENGLISH_TENSE",
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(key, val);
        editor.commit();

    }

    /**
     * val is only the fallback for a missing key; InterstitialAdManager reads "PREF_CONSENT_IS_EU"
     * with fallback true.
     */
    public static synchronized boolean getBooleanPref(Context context, String key, boolean val){
        SharedPreferences pref = context.getSharedPreferences("ENGLISH_TENSE", Context.MODE_PRIVATE);
        return pref.getBoolean(key, val);
    }

    public static synchronized String getStringPref(Context context, String key, String val){
        SharedPreferences pref = context.getSharedPreferences("ENGLISH_TENSE", Context.MODE_PRIVATE);
        return pref.getString(key, val);
    }

    /**
     * Reading a key that was stored with another type, such as a string, throws ClassCastException
     * instead of returning the fallback.
     */
    public static synchronized int getIntPref(Context context, String key, int val){
        SharedPreferences pref = context.getSharedPreferences("ENGLISH_TENSE",
                Context.MODE_PRIVATE);
        return pref.getInt(key, val);
    }

}
