/*
 * Checks ActionFile decoding and drawing against the test.act resource and its images ta and tb,
 * the image loaders, rectangle intersection and randomRange. Drawing checks paint into a 40 by 10
 * off-screen image cleared to black and read single pixels back, comparing the low 24 bits with
 * red or blue.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.GZIPOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class SheetTest {
   static final int RED = 0xFF0000, BLUE = 0x0000FF;
   Image canvas = Image.createImage(40, 10);
   Graphics g = canvas.getGraphics();

   ActionFile sheet() {
      // No palette, so both images load plain.
      return FishGameCanvas.loadActionAnimation("test", new String[] {"ta", "tb"}, null);
   }

   int pixel(int x, int y) {
      int[] rgb = new int[1];
      canvas.getRGB(rgb, 0, 1, x, y, 1, 1);
      // Drops the alpha byte so colours compare as 24-bit values.
      return rgb[0] & 0xFFFFFF;
   }

   void clear() {
      g.setClip(0, 0, 40, 10);
      g.setColor(0);
      g.fillRect(0, 0, 40, 10);
   }

   @Test
   public void sheetsDecodeFromResourceAndPackedBytes() throws Exception {
      ActionFile a = sheet();
      assertEquals(2, a.frameCount);
      assertEquals(3, a.actions[0].frameTotal);
      assertEquals(2, a.frames[1].offsetX[0]);
      assertEquals(3, a.frames[0].attackBoxes[0].width);
      assertEquals(8, a.frames[0].hurtBoxes[1].height);
      assertEquals(20, a.mirrorWidth);
      // Packs test.act with gzip to show fromBytes decodes the packed form with the same images.
      ByteArrayOutputStream packed = new ByteArrayOutputStream();
      GZIPOutputStream zip = new GZIPOutputStream(packed);
      zip.write(GameUtil.readStream(getClass().getResourceAsStream("/test.act")));
      zip.close();
      ActionFile b = ActionFile.fromBytes(packed.toByteArray(), a.images);
      assertEquals(1, b.actionCount);
      assertEquals(1, b.actions[0].frameIds[1]);
      clear();
      // Frame 1 drawn at x 10 starts its part at offset 2: blue at 12, black at 11.
      b.drawFrame(g, 1, 10, 0);
      assertEquals(BLUE, pixel(12, 0));
      assertEquals(0, pixel(11, 0));
   }

   @Test
   public void anImageCountOtherThanTheDataOrUnpackedBytesGiveNull() {
      // One image where the data needs two, or three bytes that are not gzip, give null.
      assertNull(ActionFile.load("/test.act", new Image[1]));
      assertNull(ActionFile.fromBytes(new byte[] {2, 0, 1}, new Image[2]));
   }

   @Test
   public void actionFramesWrapPlainAndClampMirrored() {
      ActionFile a = sheet();
      clear();
      // Frame 4 of a three-frame action wraps to frame 1, whose part starts at 2.
      a.drawActionFrame(g, 0, 4, 0, 0);
      assertEquals(BLUE, pixel(2, 0));
      assertEquals(0, pixel(1, 0));
      clear();
      // Out-of-range action and frame are clamped when mirrored, leaving red at 0.
      a.drawActionMirrored(g, 5, 4, 0, 0, false);
      assertEquals(RED, pixel(0, 0));
      clear();
      // Negative indices wrap too, again giving blue at 2.
      a.drawActionFrame(g, -1, -4, 0, 0);
      assertEquals(BLUE, pixel(2, 0));
   }

   @Test
   public void mirroredFramesReflectAboutTheMirrorWidth() {
      ActionFile a = sheet();
      clear();
      a.paintFrameMirrored(g, a.frames[1], 0, 0, true);
      // 20 - 2 - 8: the part starts at 10.
      assertEquals(BLUE, pixel(10, 0));
      // Pixels 9 and 18 stay black, outside the reflected part.
      assertEquals(0, pixel(9, 0));
      assertEquals(0, pixel(18, 0));
   }

   @Test
   public void imagesLoadPlainPackedAndWithAPalette() {
      // Plain dt-01 is 400 wide; packed qipao3 is 64 by 16; tp packed is red at 0,0 and green at
      // 3,3 with tp.pal.
      Image plain = FishGameCanvas.loadImage("dt-01", 2, null);
      assertEquals(400, plain.getWidth());
      Image packed = FishGameCanvas.loadImage("qipao3", 1, null);
      assertEquals(64, packed.getWidth());
      assertEquals(16, packed.getHeight());
      Image red = FishGameCanvas.loadImage("tp", 1, null);
      Image green = FishGameCanvas.loadImage("tp", 0, "tp.pal");
      int[] rgb = new int[2];
      red.getRGB(rgb, 0, 1, 0, 0, 1, 1);
      green.getRGB(rgb, 1, 1, 3, 3, 1, 1);
      assertEquals(RED, rgb[0] & 0xFFFFFF);
      assertEquals(0x00FF00, rgb[1] & 0xFFFFFF);
   }

   @Test
   public void packedImagesLoadWhenAReadComesBackShort() throws Exception {
      // The host hands the game each resource through this loader, in a stream that fills a read
      // byte by byte and ends it early when a byte fails; here the tenth byte fails once.
      Field field = FishGameCanvas.class.getClassLoader().getParent()
            .loadClass("org.microemu.app.util.MIDletResourceLoader").getField("classLoader");
      final ClassLoader resources = (ClassLoader) field.get(null);
      // Each stream read goes through read(), which throws on the tenth byte.
      field.set(null, new ClassLoader(resources) {
         public InputStream getResourceAsStream(String name) {
            return new FilterInputStream(resources.getResourceAsStream(name)) {
               int count;

               public int read() throws IOException {
                  if (++count == 10) {
                     throw new IOException("not yet");
                  }

                  return super.read();
               }
            };
         }
      });
      try {
         assertEquals(64, FishGameCanvas.loadImage("qipao3", 1, null).getWidth());
         assertNotNull(FishGameCanvas.loadImage("tp", 0, "tp.pal"));
      } finally {
         // Restored in finally so later tests load resources normally.
         field.set(null, resources);
      }
   }

   @Test
   public void missingImagesAreNull() {
      // Each loader gives null for a missing resource, also when only the palette is missing.
      assertNull(GameUtil.loadImage("/none.png"));
      assertNull(GameUtil.loadImageWithHeader("/none.png"));
      assertNull(GameUtil.loadImageWithOverlay("/tp.png", "/none.pal"));
   }

   @Test
   public void rectsTouchingAtAnEdgeIntersect() {
      // Boxes meeting at a corner count; a one-pixel gap, or a box ending at y -1, does not.
      assertTrue(GameUtil.rectsIntersect(0, 0, 10, 10, 10, 10, 5, 5));
      assertFalse(GameUtil.rectsIntersect(0, 0, 10, 10, 11, 0, 5, 5));
      assertFalse(GameUtil.rectsIntersect(0, 0, 10, 10, 0, -6, 5, 5));
      // A box at 100..105 touches one at 105 but not at 106.
      assertTrue(GameUtil.spritesCollide(100, 0, new Rect(0, 0, 5, 5), 0, 0, new Rect(105, 5, 1, 1)));
      assertFalse(GameUtil.spritesCollide(100, 0, new Rect(0, 0, 5, 5), 0, 0, new Rect(106, 5, 1, 1)));
   }

   @Test
   public void randomRangeStaysInItsRangeAndIsMinusOneWhenEmpty() {
      // The upper bound is excluded, so 3..5 gives 3 or 4, and equal bounds give -1.
      for (int i = 0; i < 100; i++) {
         int r = GameUtil.randomRange(3, 5);
         assertTrue(r == 3 || r == 4);
      }

      assertEquals(-1, GameUtil.randomRange(5, 5));
   }
}
