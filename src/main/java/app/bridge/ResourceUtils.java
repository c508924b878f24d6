/*
 * Looks up string resources by name, giving null instead of an error when nothing is found.
 * getGoogleAppId chains the package lookup and the string lookup to read "google_app_id".
 */
package app.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

import commonres.ResourceIds;

/**
 * This class provides some common utilities for getting Resource values; the absence of these
 * values is not considered an error
 */
public final class ResourceUtils {

  public static String getPackageNameForResources(Context context) {
    String result;
    try {
      // If packageMarker is absent from these resources, NotFoundException makes the app's own
      // package name the result.
      result = context.getResources().getResourcePackageName(ResourceIds.packageMarker);
    } catch (android.content.res.Resources.NotFoundException ignore) {
      result = context.getPackageName();
    }
    return result;
  }

  public static final String getStringResource(String resourceName,
      Resources resources, String resourcePackageName) {
    String value = null;

    int id = resources.getIdentifier(resourceName, "string", resourcePackageName);
    // getIdentifier returns 0 when no string of that name exists, so null comes back without
    // calling getString.
    if (id != 0) {
      try {
        value = resources.getString(id);
      } catch (Resources.NotFoundException nfe) {
        value = null;
      }
    }


    return value;
  }

  public static String findPairedValue(String value, String[] keys, String[] values) {
    Preconditions.checkNotNull(keys);
    Preconditions.checkNotNull(values);
    int min = Math.min(keys.length, values.length);
    String result = null;
    for (int i = 0; i < min; i++) {
      String key = keys[i];
      // A null value matches only a null key, and the first match wins. Indices past the shorter
      // array are never checked, so keys {"a","b"} with values {"1"} return null for "b".
      if ((value == null && key == null) || (value != null && value.equals(key))) {
        result = values[i];
        break;
      }
    }
    return result;
  }

  public static String getGoogleAppId(Context context, String value, String packageName) {
    Preconditions.checkNotNull(context);
    Resources resources = context.getResources();
    // A null or empty package name falls back to the resource package found above.
    if (TextUtils.isEmpty(packageName)) {
      packageName = ResourceUtils.getPackageNameForResources(context);
    }
    return ResourceUtils.getStringResource("google_app_id", resources, packageName);
  }
}
