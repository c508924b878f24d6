/*
 * Declares the calls an analytics service must answer: logging events, reading, setting and
 * clearing user and conditional user properties, and reading ids, a timestamp and the current
 * screen. It holds no state and fixes no call order.
 */
package app.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsBridge {
    long getTimestamp();

    void removeUserProperty(String name);

    void logEvent(String origin, String name, Bundle params);

    List<Bundle> getConditionalUserProperties(String origin, String namePrefix);

    Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal);

    String getAppInstanceId();

    void clearConditionalUserProperty(String name);

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getGmpAppId();

    void setConditionalUserProperty(Bundle properties);

    void logEventInternal(String origin, String name, Bundle params);

    int getMaxUserProperties(String origin);
}
