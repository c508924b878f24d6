/*
 * Decodes incoming calls by integer code. f0 reads that code's arguments from the first parcel,
 * calls the matching MeasurementService method and writes the outcome to the second parcel. The
 * constructor hands the IMeasurementService descriptor string to p0_2. Arguments are read strictly
 * in sequence, so the sender must write them in the same order or every later value shifts.
 */
package app.bridge;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.measurement.internal.h9;
import com.google.android.gms.measurement.internal.q9;

import java.util.List;

/**
 * Binder stub that dispatches measurement service calls to the interface methods.
 */
public abstract class MeasurementServiceStub extends p0_2
    implements MeasurementService {
  public MeasurementServiceStub() {
    super("com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  protected final boolean f0(int i, Parcel parcel, Parcel parcel2, int i2) {
    List<h9> list;
    byte[] bArr;
    String str;
    // Void methods break out to the shared writeNoException at the end. Methods with a result
    // write that header themselves, then their value, and return early, so every handled reply
    // starts with the header.
    switch (i) {
      case 1:
        logEvent(q0_2.a(parcel, com.google.android.gms.measurement.internal.t_2.CREATOR),
            q0_2.a(parcel, q9.CREATOR));
        break;
      case 2:
        setConditionalUserProperty(q0_2.a(parcel, h9.CREATOR),
            q0_2.a(parcel, q9.CREATOR));
        break;
      case 4:
        refreshAppConfig(q0_2.a(parcel, q9.CREATOR));
        break;
      case 5:
        logEventWithPackage(
            q0_2.a(parcel, com.google.android.gms.measurement.internal.t_2.CREATOR),
            parcel.readString(),
            parcel.readString());
        break;
      case 6:
        clearData(q0_2.a(parcel, q9.CREATOR));
        break;
      case 7:
        // The q9 is read before the boolean, matching getAppUserProperties' parameter order.
        list = getAppUserProperties(q0_2.a(parcel, q9.CREATOR),
            q0_2.f(parcel));
        parcel2.writeNoException();
        parcel2.writeTypedList(list);
        return true;
      case 9:
        bArr = getEventBytes(q0_2.a(parcel,
                com.google.android.gms.measurement.internal.t_2.CREATOR),
            parcel.readString());
        parcel2.writeNoException();
        parcel2.writeByteArray(bArr);
        return true;
      case 10:
        logInternalEvent(parcel.readLong(), parcel.readString(),
            parcel.readString(), parcel.readString());
        break;
      case 11:
        str = getAppInstanceId(q0_2.a(parcel, q9.CREATOR));
        parcel2.writeNoException();
        parcel2.writeString(str);
        return true;
      case 12:
        deleteConditionalUserProperty(
            q0_2.a(parcel,
                com.google.android.gms.measurement.internal.c_2.CREATOR),
            q0_2.a(parcel, q9.CREATOR));
        break;
      case 13:
        removeConditionalUserProperty(
            q0_2.a(parcel,
                com.google.android.gms.measurement.internal.c_2.CREATOR));
        break;
      case 14:
        // For code 14 the two strings come first, then the boolean, then the q9.
        list = queryUserProperties(
            parcel.readString(),
            parcel.readString(),
            q0_2.f(parcel),
            q0_2.a(parcel, q9.CREATOR));
        parcel2.writeNoException();
        parcel2.writeTypedList(list);
        return true;
      case 15:
        list = fetchUserProperties(parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            q0_2.f(parcel));
        parcel2.writeNoException();
        parcel2.writeTypedList(list);
        return true;
      case 16:
        // defaultList is declared in case 16 and assigned again in case 17. All cases of a switch
        // share one block scope, so the later case can reuse the name without redeclaring it.
        List<com.google.android.gms.measurement.internal.c_2> defaultList =
            getConditionalUserProperties(parcel.readString(),
                parcel.readString(),
                q0_2.a(parcel, q9.CREATOR));
        parcel2.writeNoException();
        parcel2.writeTypedList(defaultList);
        return true;
      case 17:
        defaultList =
            getConditionalUserPropertiesByName(parcel.readString(), parcel.readString(), parcel.readString());
        parcel2.writeNoException();
        parcel2.writeTypedList(defaultList);
        return true;
      case 18:
        removeAppData(q0_2.a(parcel, q9.CREATOR));
        break;
      case 19:
        // The bundle is read with Bundle.CREATOR before the q9 that follows it.
        setDefaultEventParameters(q0_2.a(parcel, Bundle.CREATOR),
            q0_2.a(parcel, q9.CREATOR));
        break;
      case 20:
        startAppSession(q0_2.a(parcel, q9.CREATOR));
        break;
      default:
        return false;
    }
    parcel2.writeNoException();
    return true;
  }
}
