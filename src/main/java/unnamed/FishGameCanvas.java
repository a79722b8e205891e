/*
 * Runs the game screen as a full-screen Canvas. The constructor builds the bubbles, starts the
 * music, builds the first level with updateExit and then starts a thread whose run loop calls tick
 * about every 100 ms while in play with no dialog, repainting each time. tick, paint and both key
 * handlers are synchronized on the canvas, so the game thread and key events never change or draw
 * the level at once. Keys go to an open Dialog first; otherwise they switch between cover and play
 * or steer the player.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen: builds the level, ticks it on its own thread, paints it and takes the keys.
 * screenState 10 is play; any other value shows the cover.
 */
public class FishGameCanvas extends Canvas implements Runnable {
   /**
    * World-to-screen offset: drawSprite draws a sprite at x - cameraX and y - cameraY + 48, and
    * updateExit sets both back to 0.
    */
   public static int cameraX = 0;
   public static int cameraY = 0;
   /**
    * The least y at which updateExit places an actor; with randomRange excluding its upper bound,
    * actors start at y 50 to 319.
    */
   public static int topMargin = 50;
   /**
    * Metrics of the small font: line height and the width of one character.
    */
   public static int fontHeight = FontSet.smallFont.getHeight();
   public static int charWidth = FontSet.smallFont.stringWidth("\u4f60");
   /**
    * 10 means play; any other value shows the cover, and 17 is both the start value and the value
    * key 0 sets.
    */
   public static int screenState = 17;
   public static Actor player;
   /**
    * While non-null, run skips tick, paint draws only the dialog and keyPressed sends keys to it.
    */
   Dialog dialog;
   boolean coverDone = false;
   /**
    * updateExit builds the stage as currentLevel + 1 and gives the player the variant bonusThree.
    */
   int currentLevel = 0;
   int bonusOne = 0;
   int bonusThree = 0;
   int score = 0;
   Stage stage;
   /**
    * Twelve actors, built by updateExit with ids 1 to 12.
    */
   Actor[] actors = new Actor[12];
   /**
    * Effect sprites in play; each spawn beyond six drops the oldest.
    */
   Vector effects = new Vector();
   Bubble[] bubbles = new Bubble[6];
   SoundPlayer music;
   // The heading of the direction key held, -1 when none is.
   int heading = -1;
   /**
    * Counts ticks in play; every twentieth spawns an effect.
    */
   int ticks = 0;

   public FishGameCanvas() {
      setFullScreenMode(true);
      Bubble.loadImage();
      // Six bubbles at x 0..399 and y 200..359, with kinds 0, 1, 2, 3, 0, 1.
      for (int i = 0; i < bubbles.length; i++) {
         bubbles[i] = new Bubble(GameUtil.randomRange(0, 400), GameUtil.randomRange(200, 360), i % 4);
      }

      music = new SoundPlayer("/music.mid", "midi", -1, 60);
      music.play();
      // Must come before the thread starts: run repaints at once and paint uses stage, so the
      // level has to exist first.
      updateExit();
      new Thread(this).start();
   }

   /**
    * A palette, when given, is overlaid on the packed image; type 1 is the packed form.
    */
   public static Image loadImage(String name, int type, String palette) {
      // A palette takes precedence over type; for example loadImage("tp", 0, "tp.pal") overlays
      // "/tp.pal" on "/tp.png". The palette name gets no extension added.
      String path = "/" + name + ".png";
      if (palette != null) {
         return GameUtil.loadImageWithOverlay(path, "/" + palette);
      } else if (type == 1) {
         return GameUtil.loadImageWithHeader(path);
      }

      return GameUtil.loadImage(path);
   }

   public static ActionFile loadActionAnimation(String name, String[] imageNames, String palette) {
      // Each image loads plain or with the shared palette, never by the packed path; the .act file
      // then binds them in order.
      Image[] images = new Image[imageNames.length];
      for (int i = 0; i < images.length; i++) {
         images[i] = loadImage(imageNames[i], 0, palette);
      }

      return ActionFile.load("/" + name + ".act", images);
   }

   /**
    * Releases the level in play and builds the level of currentLevel.
    */
   void updateExit() {
      // Skipped on the first call, when no level exists yet; later calls release the old stage,
      // player and actors before replacing them.
      if (stage != null) {
         stage.release();
         player.release();
         for (int i = 0; i < actors.length; i++) {
            actors[i].release();
         }
      }

      effects.removeAllElements();
      stage = new Stage(currentLevel + 1);
      player = new Actor(0, bonusThree);
      player.x = 160;
      player.y = 180;
      player.resumeDirection();
      for (int i = 0; i < actors.length; i++) {
         // Each actor gets variant 0..6, x 0..359, y from topMargin to 319 and a random heading
         // 0..7 as its state.
         actors[i] = new Actor(i + 1, GameUtil.randomRange(0, 7));
         actors[i].x = GameUtil.randomRange(0, 360);
         actors[i].y = GameUtil.randomRange(topMargin, 320);
         actors[i].setState((byte) GameUtil.randomRange(0, 8));
      }

      cameraX = 0;
      cameraY = 0;
   }

   public void run() {
      while (true) {
         long start = System.currentTimeMillis();
         if (screenState == 10 && dialog == null) {
            tick();
         }

         repaint();
         try {
            // Paces frames to 100 ms: a tick and repaint taking 30 ms sleep 70 ms, while one
            // taking 95 ms still sleeps the 10 ms floor.
            Thread.sleep(Math.max(10, 100 - (System.currentTimeMillis() - start)));
         } catch (InterruptedException e) {
         }
      }
   }

   synchronized void tick() {
      // The player moves only while a direction key is held, but its timer runs every tick.
      if (heading >= 0) {
         player.updateMovement();
      }

      player.updateTimer();
      for (int i = 0; i < actors.length; i++) {
         actors[i].updateMovement();
         if (actors[i].kind == 1) {
            actors[i].steerTowards(player);
         }

         actors[i].updateTimer();
      }

      if (++ticks % 20 == 0) {
         // New effects take a random id 1..22 and x 0..399.
         effects.addElement(new EffectSprite(GameUtil.randomRange(1, 23), GameUtil.randomRange(0, 400)));
         if (effects.size() > 6) {
            effects.removeElementAt(0);
         }
      }

      // Walks backwards so removing index i leaves the indices still to visit unchanged.
      for (int i = effects.size() - 1; i >= 0; i--) {
         EffectSprite e = (EffectSprite) effects.elementAt(i);
         e.update();
         e.advanceFrame();
         if (e.collidesWith(player)) {
            e.active = true;
         }

         if (e.done) {
            effects.removeElementAt(i);
         }
      }

      for (int i = 0; i < bubbles.length; i++) {
         bubbles[i].update();
      }
   }

   protected synchronized void paint(Graphics g) {
      // The whole screen is 320 by 240; the stage is drawn 48 pixels lower, matching drawSprite.
      g.setClip(0, 0, 320, 240);
      if (dialog != null) {
         dialog.paint(g);
         return;
      }

      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      stage.drawMain(g, -cameraX, 48 - cameraY);
      // On the cover only the stage and the key hint show; sprites and bubbles are drawn in play
      // only.
      if (screenState != 10) {
         g.setClip(0, 0, 320, 240);
         GameUtil.drawOutlinedString(g, "5:开始  1-4:购买", 4, 4, 0xFFFFFF, 0);
         return;
      }

      for (int i = 0; i < effects.size(); i++) {
         drawSprite(g, (Sprite) effects.elementAt(i));
      }

      for (int i = 0; i < actors.length; i++) {
         drawSprite(g, actors[i]);
      }

      drawSprite(g, player);
      for (int i = 0; i < bubbles.length; i++) {
         bubbles[i].draw(g);
      }

      // Reset before the stage extras, since drawing a bubble sets its own clip.
      g.setClip(0, 0, 320, 240);
      stage.drawExtras(g, -cameraX, 48 - cameraY);
   }

   private void drawSprite(Graphics g, Sprite s) {
      g.setClip(0, 0, 320, 240);
      s.draw(g, s.x - cameraX, s.y - cameraY + 48);
   }

   /**
    * The heading a key names: 0 back, 1 front, 2 left, 3 right, 4 back-left, 5 back-right, 6
    * front-left, 7 front-right; -1 for any other key.
    */
   int headingOf(int keyCode) {
      // Number keys and the codes -1 to -4 both give the four straight headings; diagonals come
      // only from keys 1, 3, 7 and 9.
      switch (keyCode) {
      case KEY_NUM2:
      case -1:
         return 0;
      case KEY_NUM8:
      case -2:
         return 1;
      case KEY_NUM4:
      case -3:
         return 2;
      case KEY_NUM6:
      case -4:
         return 3;
      case KEY_NUM1:
         return 4;
      case KEY_NUM3:
         return 5;
      case KEY_NUM7:
         return 6;
      case KEY_NUM9:
         return 7;
      default:
         return -1;
      }
   }

   protected synchronized void keyPressed(int keyCode) {
      boolean fire = keyCode == KEY_NUM5 || keyCode == -5;
      int keyHeading = headingOf(keyCode);
      if (dialog != null) {
         // With a dialog open, -6 or fire goes to the dialog; -7 first switches to view 1 and,
         // pressed again there, marks it paid and closes it.
         if (keyCode == -6 || fire) {
            dialog.onKey();
         } else if (keyCode == -7) {
            if (dialog.view == 1) {
               dialog.markPaid();
               dialog = null;
            } else {
               dialog.setView(1);
            }
         }
      } else if (screenState != 10) {
         if (fire) {
            coverDone = true;
            screenState = 10;
         } else if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM4) {
            // Keys 1 to 4 open the dialog with index 0 to 3.
            dialog = new Dialog(this, keyCode - KEY_NUM1);
         }
      } else if (fire) {
         // The current direction is queued, so it can come back after the fire pose; pressing fire
         // while already in direction 2 does nothing.
         if (player.direction != 2) {
            player.queuedDirection = player.direction;
            player.setDirection((byte) 2);
         }
      } else if (keyCode == KEY_NUM0) {
         heading = -1;
         screenState = 17;
      } else if (keyHeading >= 0) {
         heading = keyHeading;
         // Even headings face left, odd ones right; straight up and down keep the facing.
         if (heading > 1) {
            player.flipped = heading % 2 == 0;
         }

         player.setState((byte) heading);
      }

      repaint();
   }

   protected synchronized void keyReleased(int keyCode) {
      // Only releasing a key of the held heading stops movement: press 4, then 9, then release 4,
      // and heading 7 stays. Key 2 and code -1 share heading 0, so releasing either stops it.
      if (headingOf(keyCode) == heading) {
         heading = -1;
      }
   }
}
