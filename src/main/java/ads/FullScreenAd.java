/*
 * Defines the public face of a full-screen ad. A static loader checks its four arguments and
 * passes the request on to j70. Concrete ads must implement the abstract hooks for showing the ad,
 * setting immersive mode and attaching a content callback.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.j70;

import adsdk.AdContentCallback;
import adsdk.AdRequestData;

public abstract class FullScreenAd {

  /**
   * Loads an ad for the given ad unit and reports the result to the load callback.
   */
  public static void load(@RecentlyNonNull final Context context,
                          @RecentlyNonNull final String adUnitId,
                          @RecentlyNonNull final AdRequestData adRequest,
                          @RecentlyNonNull final LoadCallback loadCallback) {
    // Each check throws with its message before anything is built, so a null argument never
    // reaches j70 or its e call.
    Preconditions.checkNotNull(context, "Context cannot be null.");
    Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
    Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
    Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
    new j70<>(context, adUnitId).e(adRequest.getRequest(), loadCallback);
  }

  public abstract void show(@RecentlyNonNull Activity activity);

  public abstract void setImmersiveMode(boolean immersiveMode);

  public abstract void setCallback(AdContentCallback callback);

}
