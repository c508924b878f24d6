package app.bridge;

import android.content.Context;
import android.content.res.Resources;

import commonres.ResourceIds;

/**
 * This class provides some common utilities for getting Resource values; the absence of these
 * values is not considered an error
 */
public final class ResourceUtils {

  /**
   * Falls back to the context's own package name when the marker resource can't be found.
   */
  public static String getPackageNameForResources(Context context) {
    String result;
    try {
      result = context.getResources().getResourcePackageName(ResourceIds.packageMarker);
    } catch (android.content.res.Resources.NotFoundException ignore) {
      result = context.getPackageName();
    }
    return result;
  }

  public static final String getStringResource(String resourceName,
      Resources resources, String resourcePackageName) {
    String value = null;

    // getIdentifier returns 0 when there is no such resource, and the method then returns null.
    int id = resources.getIdentifier(resourceName, "string", resourcePackageName);
    if (id != 0) {
      try {
        value = resources.getString(id);
      } catch (Resources.NotFoundException nfe) {
        value = null;
      }
    }


    return value;
  }
}
