package styles;

public final class StyleIds {

  /**
   * A fixed resource id; it has to match the value in the generated resources.
   */
  public static final int themeStyle = 2131820601;
}
