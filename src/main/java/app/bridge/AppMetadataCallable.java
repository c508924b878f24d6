/*
 * Holds a j4_2 and a package name and, each time call runs, returns a new ef. The ef is built from
 * the string "internal.appMetadata" and an f4_2 made from those two fields.
 */
package app.bridge;

import com.google.android.gms.internal.measurement.ef;
import com.google.android.gms.measurement.internal.f4_2;
import com.google.android.gms.measurement.internal.j4_2;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
  public final j4_2 service;
  public final String packageName;

  public AppMetadataCallable(j4_2 service, String packageName) {
    this.service = service;
    this.packageName = packageName;
  }

  @Override
  public final Object call() {
    final j4_2 service = this.service;
    String packageName = this.packageName;

    return new ef("internal.appMetadata", new f4_2(service, packageName));
  }
}
