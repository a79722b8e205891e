package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics that writes down the text it is asked to draw, as "text@x,y", and the clips it is
 * given, as "clip x,y".
 */
class Recorder extends Graphics {
   /**
    * Text and clips in the order drawn.
    */
   Vector calls = new Vector();

   public void drawString(String s, int x, int y, int anchor) {
      calls.addElement(s + "@" + x + "," + y);
   }

   public void drawSubstring(String s, int offset, int length, int x, int y, int anchor) {
      // A substring is recorded as if drawn whole.
      drawString(s.substring(offset, offset + length), x, y, anchor);
   }

   public void setClip(int x, int y, int width, int height) {
      calls.addElement("clip " + x + "," + y);
   }

   /**
    * Images, fills, rectangles, colours and fonts leave no record.
    */
   public void drawImage(Image img, int x, int y, int anchor) {
   }

   public void setFont(Font font) {
   }

   public void setColor(int rgb) {
   }

   public void setColor(int r, int g, int b) {
   }

   public void fillRect(int x, int y, int width, int height) {
   }

   public void drawRect(int x, int y, int width, int height) {
   }
}
