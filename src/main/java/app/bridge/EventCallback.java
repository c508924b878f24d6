/*
 * Declares one callback taking an event's origin, name, parameter bundle and timestamp.
 */
package app.bridge;

import android.os.Bundle;

public interface EventCallback {

  void onEvent(String origin, String name, Bundle params, long timestamp);
}
