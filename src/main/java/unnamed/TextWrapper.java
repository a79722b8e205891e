/*
 * Wraps text to a pixel width by adding up the width of each character. breakIndex finds where the
 * next line ends, and drawWrapped draws and cuts off lines one at a time, skipping the first
 * offsetY lines and stopping output once top reaches height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextWrapper {
   /**
    * Returns 0 when the rest of the text fits with no newline, or the index just past the first
    * newline that comes before the width runs out.
    */
   public static int breakIndex(String text, Font font, int width) {
      int txtWid = 0;

      for (int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         if (ch == '\n') {
            return i + 1;
         }

         txtWid += font.charWidth(ch);
         if (txtWid > width) {
            // Returns the index of the first char that overflows, so that char starts the next
            // line; a first char wider than the width takes a line of its own.
            return i > 0 ? i : 1;
         }
      }

      return 0;
   }

   public static int stringWidth(String text, Font font) {
      int txtWid = 0;

      for (int i = 0; i < text.length(); ++i) {
         txtWid += font.charWidth(text.charAt(i));
      }

      return txtWid;
   }

   /**
    * Returns the final top and the number of lines counted once top reached height; the last
    * segment that fits is always drawn at the current top. For example, "ab\ncd" breaks at 3,
    * draws "ab", then draws "cd".
    */
   public static int[] drawWrapped(Graphics g, String text, Font font, int width, int height, int offsetY, int left, int top, int lineSpacing) {
      String toDraw;
      int lineIndex = 0;
      int hiddenLines = 0;

      while (true) {
         int breakAt = breakIndex(text, font, width);
         if (breakAt == 0) {
            g.drawString(text, left, top, 0);
            ++lineIndex;
            return new int[]{top, hiddenLines};
         }

         // A newline ends the line but is not drawn.
         if (text.charAt(breakAt - 1) == '\n') {
            toDraw = text.substring(0, breakAt - 1);
         } else {
            toDraw = text.substring(0, breakAt);
         }

         // Lines before offsetY are consumed without moving top, so raising offsetY by one scrolls
         // the text up by one line.
         if (lineIndex >= offsetY && top < height) {
            g.drawString(toDraw, left, top, 0);
            top = top + font.getHeight() + lineSpacing;
         }

         if (top >= height) {
            ++hiddenLines;
         }

         ++lineIndex;
         text = text.substring(breakAt, text.length());
      }
   }
}
