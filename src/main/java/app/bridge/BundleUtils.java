package app.bridge;

import android.os.Bundle;

/**
 * Utilities related to bundle values.
 *
 */
public final class BundleUtils {

  /**
   * Returns the bundle value to which the specified key is mapped, or {@code defaultValue} if
   * the bundle contains no mapping for the key.
   *
   * @param bundle the source bundle
   * @param key the key used to map the value
   * @param returnType the value type to be returned
   * @param defaultValue the default value to be returned
   * @param <T> the type of the value
   * @throws IllegalStateException if the mapped value is not an instance of the return type
   */
  static public <T> T getBundleValue(Bundle bundle, String key, Class<T> returnType,
      T defaultValue) {
    // A key whose value is null is treated the same as a missing key, so defaultValue is returned.
    Object value = bundle.get(key);
    if (value != null) {
      if (returnType.isAssignableFrom(value.getClass())) {
        return (T) value;
      } else {
        throw new IllegalStateException(String.format("Invalid conditional user property field "
                + "type. '%s' expected [%s] but was [%s]", key,
            returnType.getCanonicalName(), value.getClass().getCanonicalName()));
      }
    }
    return defaultValue;
  }

  /**
   * Stores the value under "value" as a double, a long or a string; a null value throws
   * NullPointerException at toString.
   */
  public static void putBundleValue(Bundle bundle, Object value) {
    if (value instanceof Double) {
      bundle.putDouble("value", (Double) value);
    } else if (value instanceof Long) {
      bundle.putLong("value", (Long) value);
    } else {
      bundle.putString("value", value.toString());
    }
  }
}
