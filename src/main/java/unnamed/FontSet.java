/*
 * Shared font settings: two fields that start at -1, and plain system fonts in small and large
 * sizes.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * FontSet - manages font types
 *
 */
public class FontSet
{
  public static int currentFontIndex = -1;
  public static int currentFontStyle = -1;
  public static final Font smallFont = Font.getFont(0, 0, 8);
  public static final Font largeFont = Font.getFont(0, 0, 16);
}
