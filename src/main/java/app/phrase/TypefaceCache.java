/*
 * Loads each asset font once per path and reuses it. The lookup and the load both hold the cache
 * lock, so concurrent calls for one path create at most one Typeface. A failed load returns null
 * and caches nothing, so the next call retries.
 */
package app.phrase;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeface(Context c, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {return null;}
            }
            return cache.get(assetPath);
        }
    }
}
