/*
 * Decodes a binary animation description into per-image part rectangles, frames built from those
 * parts, and actions that list frame ids, then paints frames by copying part regions out of the
 * supplied images. fromBytes decompresses the data first and load reads a resource as it is; both
 * hand off to decode and return null if anything fails. The stream is read in a fixed order: part
 * tables, frames with optional attack and hurt boxes and bounds, two pivot bytes, then actions.
 * The drawing methods turn action and frame indices into a Frame and hand it to paintFrame or
 * paintFrameMirrored.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionFile {
   public byte imageCount;
   public short[] partCounts;
   public Rect[][] parts;
   public short frameCount;
   public Frame[] frames;
   public short actionCount;
   public Action[] actions;
   public int mirrorWidth;
   public int baseOffset;
   public Image[] images;

   /**
    * Runs Decompressor.decompress on the data before decoding; any exception is printed and null
    * is returned, so callers must check the result.
    */
   public static ActionFile fromBytes(byte[] data, Image[] imgs) {
      try {
         byte[] raw = Decompressor.decompress(data);
         return decode(new ByteArrayInputStream(raw), imgs);
      } catch (Exception e) {
         GameUtil.printError(e);
         return null;
      }
   }

   /**
    * Reads the whole resource into memory before parsing; like fromBytes, it prints any exception
    * and returns null.
    */
   public static ActionFile load(String path, Image[] imgs) {
      try {
         System.out.println("loading actionFile = " + path);
         return decode(new ByteArrayInputStream(GameUtil.readStream("".getClass().getResourceAsStream(path))), imgs);
      } catch (Exception e) {
         GameUtil.printError(e);
         return null;
      }
   }

   /**
    * Each field must appear in exactly this order, because there are no tags or lengths to resync
    * on; the image count in the stream must equal imgs.length or decoding stops with an exception.
    */
   private static ActionFile decode(InputStream in, Image[] imgs) {
      try {
         ActionFile a = new ActionFile();
         DataInputStream dis = new DataInputStream(in);
         a.imageCount = dis.readByte();
         if (a.imageCount != imgs.length) {
            throw new Exception("Action Image Num Error");
         } else {
            a.partCounts = new short[a.imageCount];
            a.parts = new Rect[a.imageCount][];

            int cx;
            for (cx = 0; cx < a.imageCount; ++cx) {
               a.partCounts[cx] = dis.readShort();
               a.parts[cx] = new Rect[a.partCounts[cx]];

               for (int j = 0; j < a.partCounts[cx]; ++j) {
                  a.parts[cx][j] = new Rect();
                  a.parts[cx][j].x = dis.readShort();
                  a.parts[cx][j].y = dis.readShort();
                  // Position is a signed short, while width and height are unsigned bytes masked
                  // into 0..255, so a byte of -1 becomes 255.
                  a.parts[cx][j].width = dis.readByte() & 255;
                  a.parts[cx][j].height = dis.readByte() & 255;
               }
            }

            for (a.frameCount = dis.readShort(), a.frames = new Frame[a.frameCount], cx = 0; cx < a.frameCount; ++cx) {
               // The per-frame part count is an unsigned byte, so a frame holds at most 255 parts.
               short pc = (short)(dis.readByte() & 255);
               a.frames[cx] = new Frame(pc);
               Frame af = a.frames[cx];

               for (int k = 0; k < af.partCount; ++k) {
                  af.imageIndices[k] = dis.readByte();
                  af.partIndices[k] = dis.readShort();
                  af.transforms[k] = dis.readByte();
                  af.offsetX[k] = dis.readShort();
                  af.offsetY[k] = dis.readShort();
               }

               int ct;
               // A boolean flag says whether attack boxes follow, each stored as four shorts after
               // an int count; with no boxes a one-element array is made whose single entry stays
               // null.
               if (dis.readBoolean()) {
                  ct = dis.readInt();
                  af.attackBoxes = new Rect[ct];

                  for (int i = 0; i < ct; ++i) {
                     af.attackBoxes[i] = new Rect();
                     af.attackBoxes[i].x = dis.readShort();
                     af.attackBoxes[i].y = dis.readShort();
                     af.attackBoxes[i].width = dis.readShort();
                     af.attackBoxes[i].height = dis.readShort();
                  }
               } else {
                  af.attackBoxes = new Rect[1];
               }

               // Hurt boxes use the same flag, count and layout; when the flag is false nothing is
               // assigned to hurtBoxes here.
               if (dis.readBoolean()) {
                  ct = dis.readInt();
                  af.hurtBoxes = new Rect[ct];

                  for (int i = 0; i < ct; ++i) {
                     af.hurtBoxes[i] = new Rect();
                     af.hurtBoxes[i].x = dis.readShort();
                     af.hurtBoxes[i].y = dis.readShort();
                     af.hurtBoxes[i].width = dis.readShort();
                     af.hurtBoxes[i].height = dis.readShort();
                  }
               }

               af.bounds.x = dis.readShort();
               af.bounds.y = dis.readShort();
               af.bounds.width = dis.readShort();
               af.bounds.height = dis.readShort();
            }

            // Both are unsigned bytes; Sprite.load copies them into pivotX and pivotY, and
            // mirrorWidth is the axis used by paintFrameMirrored.
            a.mirrorWidth = dis.readByte() & 255;
            a.baseOffset = dis.readByte() & 255;

            short totalFrames;
            for (a.actionCount = dis.readShort(), a.actions = new Action[a.actionCount], cx = 0; cx < a.actionCount; ++cx) {
               // The step count of each action is an unsigned byte, so an action has at most 255
               // steps.
               totalFrames = (short)(dis.readByte() & 255);
               a.actions[cx] = new Action(totalFrames);
               Action aa = a.actions[cx];

               for (int j = 0; j < aa.frameTotal; ++j) {
                  aa.frameIds[j] = dis.readShort();
                  aa.durations[j] = dis.readShort();
                  aa.triggers[j] = dis.readShort();
                  aa.flipX[j] = dis.readBoolean();
                  aa.flipY[j] = dis.readBoolean();
               }
            }

            dis.close();
            in.close();
            // The image array is stored as given; decoding reads only the stream and never touches
            // pixels, so a null entry only causes that image's parts to be skipped when painting.
            a.images = imgs;
            return a;
         }
      } catch (Throwable t) {
         // rethrow passes checked exceptions up without declaring them, so the catch blocks in
         // fromBytes and load handle any Exception, while Errors still propagate.
         throw rethrow(t);
      }
   }

   /**
    * Indexes frames directly with no range check, so frameIndex must be within 0..frameCount-1.
    */
   public void drawFrame(Graphics g, int frameIndex, int offsetX, int offsetY) {
      Frame frame = this.frames[frameIndex];
      this.paintFrame(g, frame, offsetX, offsetY);
   }

   /**
    * Draws each part at the caller's origin plus the part offset; parts whose index is at or past
    * the image's part count, or whose image is null, are skipped. The image index itself must be
    * below imageCount.
    */
   public void paintFrame(Graphics g, Frame frame, int offsetX, int offsetY) {
      if (frame != null) {
         for (int k = 0; k < frame.partCount; ++k) {
            byte imgIdx = frame.imageIndices[k];
            short partIdx = frame.partIndices[k];
            if (partIdx < this.partCounts[imgIdx]) {
               Rect part = this.parts[imgIdx][partIdx];
               if (this.images[imgIdx] != null) {
                  GameUtil.drawRotatedRegion(g, this.images[imgIdx], part.x, part.y, part.width, part.height, frame.transforms[k], offsetX + frame.offsetX[k], offsetY + frame.offsetY[k]);
               }
            }
         }

      }
   }

   /**
    * The action index is clamped into range and the frame index wraps instead: for an action with
    * 3 steps, frameIndex -7 becomes 7 % 3 = 1.
    */
   public void drawActionFrame(Graphics g, int actionIndex, int frameIndex, int offsetX, int offsetY) {
      if (actionIndex < 0) {
         actionIndex = 0;
      } else if (actionIndex >= this.actions.length) {
         actionIndex = this.actions.length - 1;
      }

      frameIndex = Math.abs(frameIndex) % this.actions[actionIndex].frameIds.length;
      Frame af = this.frames[this.actions[actionIndex].frameIds[frameIndex]];
      this.paintFrame(g, af, offsetX, offsetY);
   }

   /**
    * Like paintFrame, but it also skips out-of-range image indices, and when mirror is true it
    * reflects each part horizontally around mirrorWidth.
    */
   public void paintFrameMirrored(Graphics g, Frame frame, int offsetX, int offsetY, boolean mirror) {
      if (frame != null) {
         for (int k = 0; k < frame.partCount; ++k) {
            byte imgIdx = frame.imageIndices[k];
            short partIdx = frame.partIndices[k];
            if (imgIdx < this.imageCount && partIdx < this.partCounts[imgIdx]) {
               Rect part = this.parts[imgIdx][partIdx];
               int dx = frame.offsetX[k];
               int tx = frame.transforms[k];
               if (mirror) {
                  // Reflection keeps the part's right edge at the same distance from the axis:
                  // with mirrorWidth 40, offsetX 5 and width 10, dx becomes -5 - 10 + 40 = 25.
                  dx = -frame.offsetX[k] - part.width + this.mirrorWidth;
                  // The part's transform is swapped for the one GameUtil.mapTransform returns, so
                  // the region is drawn flipped as well as moved.
                  tx = GameUtil.mapTransform(frame.transforms[k]);
               }

               if (this.images[imgIdx] != null) {
                  GameUtil.drawRotatedRegion(g, this.images[imgIdx], part.x, part.y, part.width, part.height, tx, offsetX + dx, offsetY + frame.offsetY[k]);
               }
            }
         }

      }
   }

   /**
    * Both indices are clamped rather than wrapped: with 3 steps, frameIndex 5 becomes 2 and -1
    * becomes 0.
    */
   public void drawActionMirrored(Graphics g, int actionIndex, int frameIndex, int offsetX, int offsetY, boolean mirror) {
      if (actionIndex < 0) {
         actionIndex = 0;
      } else if (actionIndex >= this.actions.length) {
         actionIndex = this.actions.length - 1;
      }

      if (frameIndex < 0) {
         frameIndex = 0;
      } else if (frameIndex >= this.actions[actionIndex].frameIds.length) {
         frameIndex = this.actions[actionIndex].frameIds.length - 1;
      }

      Frame af = this.frames[this.actions[actionIndex].frameIds[frameIndex]];
      this.paintFrameMirrored(g, af, offsetX, offsetY, mirror);
   }

   // Rethrows any throwable without declaring it as checked.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
