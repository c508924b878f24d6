package styles;

import com.bratedex.app.en.enphraseverbs.R;

public final class StyleIds {

  /**
   * The id of the app's light theme, AppTheme.
   */
  public static final int themeStyle = R.style.AppTheme;
}
