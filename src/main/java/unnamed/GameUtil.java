/*
 * Static helpers shared across the game: centred and outlined text drawing, text wrapping and
 * splitting, digits drawn from an image strip, rectangle collision, bounded random numbers, and
 * loading images and text from resources. Two of the image loaders rebuild an image from a
 * length-prefixed resource whose body is stored in reversed 100-byte blocks, and wrap that body
 * between the fixed pngHeader and pngTrailer arrays. The drawing helpers change the Graphics
 * colour, and several also change its clip, without restoring either, so callers that rely on the
 * clip must reset it. The shared Random is seeded from the clock once, when the class loads.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameUtil - utility methods
 *
 */
public class GameUtil {
  public static int chunkLength = 3;
  /**
   * Top-left anchor used by the string and digit helpers; changing it moves all of their
   * placements.
   */
  public static int anchorFlags = Graphics.LEFT | Graphics.TOP;
  /**
   * Fixed bytes copied in front of each body read by the two header loaders; its length sets where
   * the body starts in the rebuilt buffer.
   */
  public static final byte[] pngHeader = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82};
  /**
   * Fixed bytes copied to the very end of the rebuilt buffer, after the body.
   */
  public static final byte[] pngTrailer = {0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
  public static int pendingCount = 0;
  public static int bufferLength = 0;
  public static int stepCount = 0;
  /**
   * Seeded from the clock when the class loads, so sequences differ between runs; randomRange and
   * nextRandom both draw from it.
   */
  public static Random random = new Random(System.currentTimeMillis());
  private static final int[] tanTable = {0, 174, 349, 524, 699, 874, 1051, 1227, 1405, 1583, 1763, 1943, 2125, 2308, 2493, 2679, 2867, 3057, 3249, 3443, 3639, 3838, 4040, 4244, 4452, 4663, 4877, 5095, 5317, 5543, 5773, 6008, 6248, 6494, 6745, 7002, 7265, 7535, 7812, 8097, 8390, 8692, 9004, 9325, 9656, 10000, 10355, 10723, 11106, 11503, 11917, 12348, 12799, 13270, 13763, 14281, 14825, 15398, 16003, 16642, 17320, 18040, 18807, 19626, 20503, 21445, 22460, 23558, 24750, 26050, 27474, 29042, 30776, 32708, 34874, 37320, 40107, 43314, 47046, 51445, 56712, 63137, 71153, 81443, 95143, 114300, 143006, 190811, 286362, 572899};
  private static final short[] sinTable = {0, 174, 349, 524, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2249, 2419, 2588, 2756, 2924, 3090, 3255, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299, 5446, 5592, 5736, 5878, 6018, 6156, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547, 7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336, 9397, 9455, 9511, 9563, 9612, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9902, 9925, 9945, 9962, 9976, 9986, 9994, 9998, 10000};

  /**
   * Draw wrapped text box
   */
  public static final void drawTextBlock(Graphics g, String str, int lineLen, int y, int color, Font font) {
    // Draws str in rows of lineLen characters centred across a 320-pixel width, treating every
    // character as exactly as wide as the one-character sample measured below; the font is set
    // before any measuring or drawing.
    g.setFont(font);
    int strLen = str.length();
    // Number of full rows; for 25 characters and lineLen 10 this is 2, which leaves 5 characters
    // for a last short row.
    int lineBreaks = strLen / lineLen;
    int charWidth = font.stringWidth("\u4f60");
    
    int lineHeight = font.getHeight() + 2;
    // Left margin that centres a full row: with charWidth 16 and lineLen 10, (320 - 160) >> 1
    // gives 80; a row wider than 320 makes it negative.
    int borderPadding = (320 - charWidth * lineLen) >> 1;
    g.setColor(color);
    // Empty text draws nothing, but the font and colour have already been changed.
    if (strLen == 0) return;
    
    if (strLen < lineLen) {
      // Text shorter than one row is centred by its own length and drawn without the y range check
      // used by the other branches.
      g.drawSubstring(str, 0, strLen, (320 - charWidth * strLen) >> 1, y, 0);
      
    } else if (strLen % lineLen == 0) {
      for (int i = 0; i < lineBreaks; i++) {
        // Only the starting y is tested against 0 to 240, so either every row is drawn or none is.
        if (y > 0 && y < 240) {
          g.drawSubstring(str, i * lineLen, lineLen, borderPadding, y + i * lineHeight, 0);
        }
      }
    } else if (strLen % lineLen != 0) {
      int i;
      
      for (i = 0; i < lineBreaks; i++) {
        if (y > 0 && y < 240) {
          g.drawSubstring(str, i * lineLen, lineLen, borderPadding, y + i * lineHeight, 0);
        }
      }
      
      if (y > 0 && y < 240) {
        // After the loop i equals lineBreaks, so the remainder lands one row below the last full
        // row, left-aligned with it; for 25 characters it draws characters 20 to 24 at y + 2 *
        // lineHeight.
        g.drawSubstring(str, lineBreaks * lineLen, strLen - lineBreaks * lineLen, borderPadding, y + i * lineHeight, 0);
      }
    }
    
  }

  /**
   * Swaps 0 with 2 and 1 with 3, so applying it twice returns any input from 0 to 3; every other
   * value maps to 0.
   */
  public static int mapTransform(int input) {
    int output;
    
    switch (input) {
      case 0:
        output = 2;
        break;
      case 1:
        output = 3;
        break;
      case 2:
        output = 0;
        break;
      case 3:
        output = 1;
        break;
      default:
        output = 0;
    }
    
    return output;
  }

  /**
   * Sprite transforms 4 to 7 turn the region by 90 or 270 degrees, so for those modes the clip
   * swaps width and height to cover the turned region; the clip stays set after drawing.
   */
  public static void drawRotatedRegion(Graphics g, Image img, int sx, int sy, int w, int h, int mode, int tx, int ty) {
    if (mode < 4) {
      g.setClip(tx, ty, w, h);
    } else {
      g.setClip(tx, ty, h, w);
    }
    g.drawRegion(img, sx, sy, w, h, mode, tx, ty, 0);
  }

  public static int randomRange(int min, int max) {
    // Returns -1 for an empty or inverted range instead of throwing; otherwise it adds a remainder
    // modulo the span, e.g. min 3 and max 7 give 3 + |r| % 4.
    if (max <= min) return -1;
    return min + Math.abs(random.nextInt()) % (max - min);
  }

  public static int nextRandom() {
    // Raw value from the shared generator, covering the full int range including negatives.
    return random.nextInt();
  }

  /**
   * Split text for drawing or wrapping
   */
  public static String[] wrapText(String str, int width, Font font) {
    int p0 = 0;
    Vector lines = new Vector();
    // The appended newline makes the last line break by the same logic as the others; an empty str
    // therefore yields one empty line.
    String input = new StringBuffer().append(str).append('\n').toString();
    for (int i = 0; i < input.length(); i++) {
      boolean flag = false;
      
      if (input.charAt(i) == '\n') {
        flag = true;
      } else if (font.substringWidth(input, p0, i - p0 + 1) >= width) {
        flag = true;
      }
      
      if (flag) {
        lines.addElement(input.substring(p0, i));
        // On a width break, character i begins the next line; on a newline, p0 moves past it so
        // the newline itself is never output, e.g. "ab\ncd" gives "ab" and "cd".
        p0 = i;
        if (input.charAt(i) == '\n') {
          p0++;
        }
      }
    }
    String[] output = new String[lines.size()];
    lines.copyInto(output);
    return output;
  }

  /**
   * Splits on every delimiter and keeps empty pieces: "a,,b," gives "a", "", "b" and "". Input
   * without the delimiter comes back as a one-element array.
   */
  public static String[] splitString(String input, char delimiter) {
    int p0 = 0;
    int p1 = 0;
    Vector vector = new Vector();
    do {
      p1 = input.indexOf(delimiter, p0);
      if (p1 != -1) {
        vector.addElement(input.substring(p0, p1));
        p0 = p1 + 1;
      } else {
        vector.addElement(input.substring(p0));
        String[] output = new String[vector.size()];
        vector.copyInto(output);
        return output;
      }
    } while (true);
  }

  /**
   * A negative outlineColor skips the outline. Mode 1 draws the text shifted one pixel up, down,
   * left and right in the outline colour, mode 2 draws one up-left copy as a shadow, and other
   * modes draw no outline; the text-colour copy is drawn last so it sits on top.
   */
  public static void drawStyledString(Graphics g, String str, int x, int y, int textColor, int outlineColor, byte mode) {
    if (outlineColor >= 0) {
      g.setColor(outlineColor);
      switch (mode) {
        case 1:
          g.drawString(str, x, y - 1, anchorFlags);
          g.drawString(str, x, y + 1, anchorFlags);
          g.drawString(str, x - 1, y, anchorFlags);
          g.drawString(str, x + 1, y, anchorFlags);
          break;
        case 2:
          g.drawString(str, x - 1, y - 1, anchorFlags);
          break;
      }
    }
    g.setColor(textColor);
    g.drawString(str, x, y, anchorFlags);
  }

  /**
   * Shorthand for the four-sided outline, mode 1.
   */
  public static void drawOutlinedString(Graphics g, String str, int x, int y, int textColor, int outlineColor) {
    drawStyledString(g, str, x, y, textColor, outlineColor, (byte) 1);
  }

  /**
   * Display image-based numeric string
   */
  public static void drawImageNumber(Graphics g, Image img, String input, int x, int y, int digitWidth, int spacing) {
    int i = 0;
    int digitIdx = 0;
    
    for (i = 0; i < input.length(); i++) {
      // A one-character String hashes to its char code, so '0' gives 48 and subtracting 48 yields
      // the digit value.
      digitIdx = input.substring(i, i + 1).hashCode();
      // Each character gets a cell digitWidth + spacing wide; with x 0, digitWidth 8 and spacing
      // 2, the second character starts at 10.
      int sx = i * (digitWidth + spacing) + x;
      int sy = y;
      
      // The image is a horizontal strip of glyphs, each digitWidth wide; clipping to one cell and
      // shifting the image left by n cells shows glyph n, e.g. '2' at sx 10 draws the image at 10
      // - 16 = -6.
      if (digitIdx - 48 >= 0) {
        g.setClip(sx, sy, digitWidth, img.getHeight());
        g.drawImage(img, sx - (digitIdx - 48) * digitWidth, sy, anchorFlags);
      } else {
        g.setClip(sx, sy, digitWidth, img.getHeight());
        // Characters whose code is below '0' show the glyph at index 10.
        g.drawImage(img, sx - 10 * digitWidth, sy, anchorFlags);
      }
    }
  }

  public static boolean rectsIntersect(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
    // Edges are compared with >= and <=, so rectangles that only touch count as intersecting.
    if (((by + bh >= ay) && (by <= ay + ah)) && ((bx + bw >= ax) && (bx <= ax + aw))) {
      return true;
    }
    return false;
  }

  public static boolean spritesCollide(int ax, int ay, Rect a, int bx, int by, Rect b) {
    // Each Rect is a box offset from its owner's position; adding the positions gives screen-space
    // boxes for the test.
    return rectsIntersect(ax + a.x, ay + a.y, a.width, a.height, bx + b.x, by + b.y, b.width, b.height);
  }

  /**
   * Read data stream into memory
   */
  public static byte[] readStream(InputStream input) {
    // Returns null if reading throws, including when input is null; on success the input is closed
    // after the full read.
    byte[] output = null;
    try {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      int bytesRead = 0;
      byte[] chunk = new byte[64];
      
      // Copies 64 bytes at a time until end of stream, so input of unknown length is read whole.
      while ((bytesRead = input.read(chunk)) != -1) {
        buffer.write(chunk, 0, bytesRead);
      }
      
      output = buffer.toByteArray();
      buffer.close();
      input.close();
    } catch (Exception e) {
      printError(e);
    }
    return output;
  }

  public static void printError(Exception e) {
    e.printStackTrace();
  }

  /**
   * Load PNG with custom header
   */
  public static Image loadImageWithHeader(String resourcePath) {
    Image result = null;
    try {
      // Expects a 4-byte big-endian body length followed by the body in reversed 100-byte blocks;
      // a missing resource, short read or bad image data yields null.
      DataInputStream dataStream = new DataInputStream("".getClass().getResourceAsStream(resourcePath));
      byte[] lengthBytes = new byte[4];
      dataStream.readFully(lengthBytes);
      // Big-endian assembly: bytes 0, 0, 1, 44 give 256 + 44 = 300.
      int length = ((lengthBytes[0] & 255) << 24) + ((lengthBytes[1] & 255) << 16) + ((lengthBytes[2] & 255) << 8) + (lengthBytes[3] & 255);
      byte[] imageData = new byte[pngHeader.length + length + pngTrailer.length];
      System.arraycopy(pngHeader, 0, imageData, 0, pngHeader.length);
      // The trailer goes at the end before any body bytes are read; the body then fills the gap
      // between header and trailer.
      System.arraycopy(pngTrailer, 0, imageData, imageData.length - pngTrailer.length, pngTrailer.length);
      // The stream holds the last partial block first, then the full blocks from last to first, so
      // the buffer fills backwards; for length 250 the 50 remainder bytes go to body offsets 200
      // to 249, then 100 to 199, then 0 to 99.
      int chunks = length / 100;
      int remainder = length % 100;
      int offset = pngHeader.length + length;
      if (remainder != 0) {
        offset -= remainder;
        dataStream.readFully(imageData, offset, remainder);
      }
      for (int i = chunks - 1; i >= 0; i--) {
        offset -= 100;
        dataStream.readFully(imageData, offset, 100);
      }
      dataStream.close();
      
      result = Image.createImage(imageData, 0, imageData.length);
      
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("loadPImage Error :").append(resourcePath).toString());
      e.printStackTrace();
    }
    
    return result;
  }

  /**
   * Rebuilds the image the same way as loadImageWithHeader, then overwrites part of its body with
   * a second resource: that resource's first 4 bytes are skipped and the rest is copied in
   * starting 25 bytes past the header. A missing second resource, or one too long for the buffer,
   * throws and is caught, so the method returns null.
   */
  public static Image loadImageWithOverlay(String path, String overlayPath) {
    Image img = null;
    try {
      // create image
      InputStream in = "".getClass().getResourceAsStream(path);
      DataInputStream data = new DataInputStream(in);
      byte[] tmp = new byte[4];

      data.readFully(tmp);
      int len = ((tmp[0] & 0xFF) << 24) + ((tmp[1] & 0xFF) << 16)
          + ((tmp[2] & 0xFF) << 8) + (tmp[3] & 0xFF);
      byte[] imgBuf = new byte[pngHeader.length + len + pngTrailer.length];
      System.arraycopy(pngHeader, 0, imgBuf, 0, pngHeader.length);
      System
          .arraycopy(pngTrailer, 0, imgBuf, (imgBuf.length - pngTrailer.length),
              pngTrailer.length);

      int count = len / 100;
      int mod = len % 100;
      int pos = pngHeader.length + len;
      if (mod != 0) {
        pos -= mod;
        data.readFully(imgBuf, pos, mod);
      }
      for (int i = count - 1; i >= 0; --i) {
        pos -= 100;
        data.readFully(imgBuf, pos, 100);
      }
      in.close();

      // copy the overlay data into the image bytes
      in = "".getClass().getResourceAsStream(overlayPath);
      byte[] indexBuf = readStream(in);
      System.arraycopy(indexBuf, 4, imgBuf, pngHeader.length + 25, indexBuf.length - 4);
      img = Image.createImage(imgBuf, 0, imgBuf.length);
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("loadPtImage Error :").append(path).toString());
      e.printStackTrace();
    }
    return img;
  }

  /**
   * Turns a missing or unreadable resource into null with a message on stderr instead of an
   * exception.
   */
  public static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      System.err.println(new StringBuffer().append("loadImage error:").append(path).toString());
      return null;
    }
  }

  /**
   * Returns the whole resource decoded as UTF-8, or null when the resource is missing or reading
   * throws.
   */
  public static String readTextResource(String path) {
    String result = null;
    
    InputStream stream = "".getClass().getResourceAsStream(path);
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(buffer);
    byte[] chunk = new byte[1024];
    try {
      if (stream != null) {
        
        int bytesRead;
        // Copies up to 1024 bytes at a time until the stream reports no more data.
        while ((bytesRead = stream.read(chunk)) > 0) {
          output.write(chunk, 0, bytesRead);
        }
        
        byte[] bytes = buffer.toByteArray();
        result = new String(bytes, "UTF-8");
        
        stream.close();
        buffer.close();
        output.close();
        return result;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }
}
