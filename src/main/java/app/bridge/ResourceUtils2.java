package app.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class ResourceUtils2 {

    /**
     * Returns the value at the first index whose key equals the given value, or null if none
     * matches. A null value matches a null key. Entries past the shorter array's length are
     * ignored.
     */
    public static String findPairedValue(String value, String[] keys, String[] values) {
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(values);
        int min = Math.min(keys.length, values.length);
        String result = null;
        for (int i = 0; i < min; i++) {
            String key = keys[i];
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
        // An empty or null package name falls back to the package the context reports for
        // resources.
        if (TextUtils.isEmpty(packageName)) {
            packageName = ResourceUtils.getPackageNameForResources(context);
        }
        return ResourceUtils.getStringResource("google_app_id", resources, packageName);
    }
}
