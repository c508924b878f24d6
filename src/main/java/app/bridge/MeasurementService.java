/*
 * Lists the operations MeasurementServiceStub dispatches to by call code. Each method takes its
 * arguments in the order the stub reads them from the incoming parcel, and most carry a q9 after
 * their payload.
 */
package app.bridge;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.h9;
import com.google.android.gms.measurement.internal.q9;

import java.util.List;

/**
 * Interface of the measurement service.
 */
public interface MeasurementService extends IInterface {

  void setConditionalUserProperty(h9 userProperty, q9 appMetadata);

  void clearData(q9 appMetadata);

  void removeAppData(q9 appMetadata);

  void logEventWithPackage(com.google.android.gms.measurement.internal.t_2 event, String packageName, String origin);

  void startAppSession(q9 appMetadata);

  void refreshAppConfig(q9 appMetadata);

  /**
   * Code 10 reads the long timestamp first, then origin, name and params as three strings.
   */
  void logInternalEvent(long timestamp, String origin, String name, String params);

  void removeConditionalUserProperty(com.google.android.gms.measurement.internal.c_2 conditionalUserProperty);

  /**
   * The stub writes the returned lists, the instance id string and the getEventBytes array into
   * the reply. Void methods only get the no-exception header.
   */
  List<com.google.android.gms.measurement.internal.c_2> getConditionalUserProperties(String origin, String packageName, q9 appMetadata);

  List<com.google.android.gms.measurement.internal.c_2> getConditionalUserPropertiesByName(String origin, String packageName, String userPropertyName);

  void setDefaultEventParameters(Bundle defaultParams, q9 appMetadata);

  List<h9> queryUserProperties(String packageName, String origin, boolean includeInternal, q9 appMetadata);

  String getAppInstanceId(q9 appMetadata);

  List<h9> getAppUserProperties(q9 appMetadata, boolean includeInternal);

  void logEvent(com.google.android.gms.measurement.internal.t_2 event, q9 appMetadata);

  /**
   * The boolean comes last here but third in queryUserProperties, and the stub reads each one at
   * its own position.
   */
  List<h9> fetchUserProperties(String packageName, String origin, String userPropertyName, boolean includeInternal);

  void deleteConditionalUserProperty(com.google.android.gms.measurement.internal.c_2 conditionalUserProperty, q9 appMetadata);

  byte[] getEventBytes(com.google.android.gms.measurement.internal.t_2 event, String packageName);
}
