package u1;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mobile Ads SDK's ad request, under the name InterstitialAdManager imports: it
 * holds the extras given for each mediation adapter. No ad network is here.
 */
public class e_2 {
    final Map<Class<?>, Bundle> networkExtras;

    e_2(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The request's builder. */
    public static class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** Adds the extras for one mediation adapter. */
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** Builds the request. */
        public e_2 c() {
            return new e_2(new HashMap<>(networkExtras));
        }
    }
}
