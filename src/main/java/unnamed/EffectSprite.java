/*
 * Builds and animates short-lived scene objects whose whole behaviour is chosen by spriteId.
 * configure sets the start position, speeds, action and animation file name, then loads that file
 * through Sprite.load. update moves the object and advanceFrame steps its animation, each per id,
 * and either may set done; once done is set, both return at once. Ids 10 and 13 to 21 read
 * FishGameCanvas.player, so the player must exist when they are built.
 */
package unnamed;

public class EffectSprite extends Sprite {
   /**
    * Group number 0 to 3 set by configure; nothing in this class reads it.
    */
   byte effectKind;
   /**
    * Together with bobCounter, drives the side-to-side zig-zag of ids 1 to 4 in update.
    */
   boolean swayingLeft;
   /**
    * Horizontal step per update; its sign gives the direction for id 10.
    */
   int speed;
   /**
    * Vertical step per update; its sign gives the direction for id 10.
    */
   int drift;
   /**
    * Id 7 only advances its animation once this is true; this class never sets it.
    */
   boolean active;
   boolean done;
   byte bobCounter;

   public EffectSprite(int type, int x) {
      super(type);
      this.configure(x);
   }

   /**
    * The file name defaults to daoju, which ids 1 to 6 and any unlisted id use.
    */
   void configure(int x) {
      String name = "daoju";
      this.x = x;
      switch(this.spriteId) {
      case 1:
      case 2:
      case 3:
      case 4:
         this.effectKind = 0;
         this.drift = 2;
         this.speed = 2;
         this.y = 360;
         // Ids 1 to 4 pick frame 0 to 3 of action 0 before load calls refreshFrame, and they start
         // at y 360 so they can rise.
         this.frameIndex = this.spriteId - 1;
         break;
      case 5:
      case 6:
         this.effectKind = 1;
         this.frameIndex = this.spriteId - 1;
         break;
      case 7:
         this.effectKind = 2;
         this.drift = 2;
         this.speed = 2;
         name = "shuilei";
         this.y = 0;
         break;
      case 8:
         this.effectKind = 2;
         this.drift = 2;
         this.speed = 2;
         name = "laji";
         this.y = 0;
         this.actionId = GameUtil.randomRange(0, 3);
         break;
      case 9:
         this.effectKind = 2;
         this.drift = 2;
         this.speed = 2;
         name = "shuimu";
         this.y = 360;
         this.actionId = GameUtil.randomRange(0, 2);
         break;
      case 10:
         this.speed = GameUtil.randomRange(4, 8);
         this.drift = GameUtil.randomRange(4, 8);
         this.actionId = 6;
         name = "eff";
         // Each axis has its sign flipped at random, so the effect starts moving in one of four
         // diagonal directions from the player.
         if (GameUtil.nextRandom() % 2 == 0) {
            this.speed = -this.speed;
         }

         if (GameUtil.nextRandom() % 2 == 0) {
            this.drift = -this.drift;
         }

         this.effectKind = 2;
         this.y = FishGameCanvas.player.y;
         this.x = FishGameCanvas.player.x;
         break;
      case 11:
         name = "yuwang";
         this.actionId = 0;
         this.y = -this.pivotY * 2;
         this.effectKind = 2;
         break;
      case 12:
         this.actionId = 0;
         name = "eff";
         this.effectKind = 3;
         break;
      case 13:
         this.actionId = 1;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 14:
         this.actionId = 2;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 15:
         this.actionId = 3;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 16:
         this.actionId = 4;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 17:
         this.actionId = 5;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 18:
         this.actionId = 7;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 19:
         this.actionId = 8;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 20:
         this.actionId = 9;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 21:
         this.actionId = 10;
         name = "eff";
         this.y = FishGameCanvas.player.y;
         this.effectKind = 3;
         break;
      case 22:
         name = "enemy8";
         this.actionId = 0;
         this.speed = 7;
         // Starts at x 420, to the right of the 400-wide area update bounces id 10 within, at a
         // random height kept topMargin clear of the top and of y 360.
         this.y = GameUtil.randomRange(FishGameCanvas.topMargin, 360 - FishGameCanvas.topMargin);
         this.x = 420;
         this.effectKind = 2;
      }

      // The eff file is built from two images, eff01 and eff02; every other name is used as both
      // base name and single image name.
      if (name.compareTo("eff") == 0) {
         this.load("eff", "eff01;eff02");
      } else {
         this.load(name, name);
      }

   }

   void update() {
      if (this.done) {
         return;
      }

      switch(this.spriteId) {
      case 1:
      case 2:
      case 3:
      case 4:
         // With bobCounter starting at 0, it counts up to 3, flips, down to 1, flips, and so on,
         // moving x by speed each tick to make a steady zig-zag.
         if (this.swayingLeft) {
            this.bobCounter--;
            this.x -= this.speed;
            if (this.bobCounter < 2) {
               this.swayingLeft = false;
            }
         } else {
            this.bobCounter++;
            this.x += this.speed;
            if (this.bobCounter > 2) {
               this.swayingLeft = true;
            }
         }

         // Rising by drift 2 from y 360, the object sets done once y drops below 0, which takes
         // 181 ticks.
         this.y -= this.drift;
         if (this.y < 0) {
            this.done = true;
         }
         break;
      case 7:
      case 8:
         // Ids 7 and 8 fall and finish past y 360; id 9 rises and finishes above 0.
         this.y += this.drift;
         if (this.y > 360) {
            this.done = true;
         }
         break;
      case 9:
         this.y -= this.drift;
         if (this.y < 0) {
            this.done = true;
         }
         break;
      case 10:
         // Id 10 bounces: each component reverses sign at the x limits 0 and 400 and the y limits
         // topMargin and 360, and never finishes by itself.
         this.x += this.speed;
         if (this.x <= 0 || this.x >= 400) {
            this.speed = -this.speed;
         }

         this.y += this.drift;
         if (this.y <= FishGameCanvas.topMargin || this.y >= 360) {
            this.drift = -this.drift;
         }
         break;
      case 11:
         // Id 11 slides down 3 per tick until y is 0 or more, then stays put.
         if (this.y < 0) {
            this.y += 3;
         }
         break;
      case 22:
         this.x -= this.speed;
         if (this.x < -120) {
            this.done = true;
         }
         break;
      default:
         break;
      }

   }

   /**
    * Ids with no case here keep their frameIndex; refreshFrame still runs unless done is set. An
    * action with zero steps is never stepped.
    */
   void advanceFrame() {
      if (this.done) {
         return;
      }

      if (this.currentAction.frameTotal != 0) {
         switch(this.spriteId) {
         case 7:
            if (this.active) {
               ++this.frameIndex;
               // Id 7, once active, stops when it reaches its last step, so it plays only once.
               if (this.frameIndex == this.currentAction.frameTotal - 1) {
                  this.done = true;
               }
            }
            break;
         case 9:
         case 10:
         case 20:
         case 21:
            // These ids loop back to step 0 after the last step.
            ++this.frameIndex;
            if (this.frameIndex >= this.currentAction.frameTotal) {
               this.frameIndex = 0;
            }
            break;
         case 12:
         case 18:
         case 19:
            ++this.frameIndex;
            if (this.frameIndex == this.currentAction.frameTotal - 1) {
               this.done = true;
            }
            break;
         case 15:
         case 16:
            ++this.frameIndex;
            if (this.frameIndex == this.currentAction.frameTotal - 1) {
               // Ids 15 and 16 play once and then turn into id 13 on action 1; setAction already
               // resets the frame, so the next line only repeats that.
               this.spriteId = 13;
               this.setAction(1);
               this.frameIndex = 0;
            }
            break;
         case 17:
            ++this.frameIndex;
            if (this.frameIndex == this.currentAction.frameTotal - 1) {
               this.spriteId = 14;
               this.setAction(2);
               this.frameIndex = 0;
            }
            break;
         case 22:
            ++this.frameIndex;
            if (this.frameIndex >= this.currentAction.frameTotal) {
               this.frameIndex = 0;
               // At the end of each loop, action 2 falls back to action 0, while any other action
               // just loops.
               if (this.actionId == 2) {
                  this.setAction(0);
               }
            }
            break;
         default:
            break;
         }
      }

      this.refreshFrame();
   }
}
