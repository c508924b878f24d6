package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps a context with the theme/overlay style resolved from the XML attribute
 * set of an inflating view.
 */
public class ThemeResolver {

    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    private static int resolveThemeId(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = ta.getResourceId(0, 0);
        int appThemeId = ta.getResourceId(1, 0);
        ta.recycle();
        // The framework android:theme wins; the second attribute is used only when the first
        // resolves to 0.
        return themeId != 0 ? themeId : appThemeId;
    }

    private static int resolveStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int styleId = ta.getResourceId(0, 0);
        ta.recycle();
        return styleId;
    }

    /**
     * Return a Context with the overlay {@code style} and {@code android:theme}
     * applied over {@code context}, or {@code context} unchanged if no
     * overlay is needed.
     */
    public static Context wrapWithTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = resolveStyleId(context, attrs, defStyleAttr, defStyleRes);
        // Skips rewrapping when the context is already a ContextThemeWrapper with the same style,
        // so repeated inflation does not stack wrappers.
        boolean needsOverlay = !(context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleId);

        if (styleId == 0 || !needsOverlay) {
            return context;
        }

        Context themedContext = new ContextThemeWrapper(context, styleId);

        // Read from the original context, not the wrapper, so the attribute lookup is not affected
        // by the new overlay.
        int themeId = resolveThemeId(context, attrs);
        if (themeId != 0) {
            // Applied with force=true after the overlay style, so the view's theme overrides
            // values the overlay set.
            themedContext.getTheme().applyStyle(themeId, true);
        }

        return themedContext;
    }
}
