/*
 * Base for animated game objects: load fetches an ActionFile, setAction picks an action, and
 * refreshFrame turns actionId and frameIndex into currentAction and currentFrame, which collision
 * and drawing then read. Subclasses that change frameIndex directly must call refreshFrame
 * afterwards, or currentFrame keeps showing the old step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
   ActionFile file;
   int spriteId;
   public int actionId = 0;
   public int frameIndex = 0;
   int x;
   int y;
   int pivotX;
   int pivotY;
   int hitWidth;
   int hitHeight;
   int animationTick;
   boolean finished;
   final int stateLimit = 2;
   public Action currentAction;
   public Frame currentFrame;

   public Sprite(int id) {
      this.spriteId = id;
   }

   /**
    * Image names are split on ';'; if splitting returns null, the whole string is the single name.
    * The pivot comes from the file's mirrorWidth and baseOffset, and the hit size from the first
    * hurt box of frame 0, when one exists.
    */
   void load(String baseName, String nameList) {
      String[] names = GameUtil.splitString(nameList, ';');
      if (names == null) {
         names = new String[1];
         names[0] = nameList;
      }

      this.file = FishGameCanvas.loadActionAnimation(baseName, names, null);
      this.pivotX = this.file.mirrorWidth;
      this.pivotY = this.file.baseOffset;
      if (this.file.frames[0].hurtBoxes != null) {
         this.hitWidth = this.file.frames[0].hurtBoxes[0].width;
         this.hitHeight = this.file.frames[0].hurtBoxes[0].height;
      }

      this.refreshFrame();
   }

   void setAction(int action) {
      this.actionId = (byte)action;
      this.frameIndex = 0;
      this.animationTick = 0;
      this.finished = false;
      this.refreshFrame();
   }

   /**
    * Out-of-range indices are caught and logged; if the action lookup fails both fields keep their
    * old values, and if only the frame lookup fails, currentAction is updated but currentFrame is
    * stale.
    */
   public void refreshFrame() {
      try {
         this.currentAction = this.file.actions[this.actionId];
         this.currentFrame = this.file.frames[this.currentAction.frameIds[this.frameIndex]];
      } catch (Exception e) {
         System.out.println("ID=" + this.spriteId);
         System.out.println("iCurActionID=" + this.actionId);
         System.out.println("curFrameIndex=" + this.frameIndex);
         System.out.println(">>>>>>>>>>>>>>>>>" + this.currentAction.frameTotal);
         System.out.println("frameNum=" + this.currentAction.frameTotal);
         e.printStackTrace();
      }

   }

   /**
    * True when any attack box of this sprite's current frame overlaps any hurt box of the other
    * sprite's frame, each placed at its sprite's x and y by GameUtil.spritesCollide; a frame with
    * no hurt boxes never collides.
    */
   public boolean collidesWith(Sprite other) {
      for (int i = 0; i < this.currentFrame.attackBoxes.length; ++i) {
         if (other.currentFrame.hurtBoxes != null) {
            for (int j = 0; j < other.currentFrame.hurtBoxes.length; ++j) {
               if (GameUtil.spritesCollide(this.x, this.y, this.currentFrame.attackBoxes[i], other.x, other.y, other.currentFrame.hurtBoxes[j])) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Same test, with the given rectangle, still placed at this sprite's position, used in place of
    * this sprite's attack boxes.
    */
   public boolean collidesWith(Rect r, Sprite other) {
      if (other.currentFrame.hurtBoxes != null) {
         for (int j = 0; j < other.currentFrame.hurtBoxes.length; ++j) {
            if (GameUtil.spritesCollide(this.x, this.y, r, other.x, other.y, other.currentFrame.hurtBoxes[j])) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Drops the file's image references as well as the file; draw after this throws, and its own
    * catch logs the error.
    */
   void release() {
      if (this.file != null) {
         this.file.images = null;
         this.file = null;
      }

      this.actionId = 0;
      this.frameIndex = 0;
      this.animationTick = 0;
   }

   /**
    * Always draws the frame unmirrored at the given origin.
    */
   void draw(Graphics g, int dx, int dy) {
      try {
         this.file.paintFrameMirrored(g, this.currentFrame, dx, dy, false);
      } catch (Exception e) {
         e.printStackTrace();
         System.out.println("sprID=" + this.spriteId);
         System.out.println("currentAction=" + this.actionId);
         System.out.println("currentFrame=" + this.frameIndex);
      }

   }
}
