/*
 * Tests the running game through the one canvas that GameMain.canvas shares, covering cover-screen
 * keys, drawing each stage and rebuilding it on a level change, actor and effect sheets, frame
 * stepping in parts, and the music and sound players. The tests change that shared canvas, so the
 * level-change test puts currentLevel back to 0 and rebuilds before it ends.
 */
package unnamed;

import static org.junit.Assert.*;

import cn.ty.client.GameMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {
   /**
    * Every test reads and changes this same canvas, so state one test leaves behind is what the
    * next one sees.
    */
   FishGameCanvas game = GameMain.canvas;

   /**
    * Reads a single ARGB value: getRGB copies a 1×1 region with scan length 1 into a one-slot
    * array.
    */
   static int pixel(Image image, int x, int y) {
      int[] rgb = new int[1];
      image.getRGB(rgb, 0, 1, x, y, 1, 1);
      return rgb[0];
   }

   @Test
   public void coverOverStageOneThenFireStartsPlay() {
      // The game must still be on screen state 17 with stage type 1 and the cover not done.
      // KEY_NUM5 moves it to 10 and sets coverDone, and KEY_NUM0 brings it back to 17.
      assertEquals(17, FishGameCanvas.screenState);
      assertEquals(1, game.stage.stageType);
      assertFalse(game.coverDone);
      game.keyPressed(Canvas.KEY_NUM5);
      assertEquals(10, FishGameCanvas.screenState);
      assertTrue(game.coverDone);
      game.keyPressed(Canvas.KEY_NUM0);
      assertEquals(17, FishGameCanvas.screenState);
   }

   @Test
   public void everyStageDrawsItsBackgroundAndPartsAndALevelIsRebuilt() {
      Image screen = Image.createImage(400, 420);
      Graphics g = screen.getGraphics();
      for (int type = 1; type <= 5; type++) {
         Stage stage = new Stage(type);
         g.setClip(0, 0, 400, 420);
         stage.drawMain(g, 0, 0);
         stage.drawExtras(g, 0, 0);
         // After both draw passes, the screen's top-right pixel at x 399 must match the
         // background's top-left pixel for each of the five stage types.
         assertEquals(pixel(stage.background, 0, 0), pixel(screen, 399, 0));
      }

      Stage stage = new Stage(1);
      g.setClip(0, 0, 400, 420);
      stage.drawMain(g, 0, 0);
      int partColour = pixel(stage.primarySprites[0].sprite.images[0], 0, 0);
      // The colour at (133, 180) must match the first primary sprite's first image, and one
      // drawMain must leave that sprite's frame at 1.
      assertEquals(partColour, pixel(screen, 133, 180));
      assertEquals(1, stage.primarySprites[0].frame);
      // Holding the canvas's monitor keeps any code that synchronizes on the canvas from running
      // in the middle of the level swap.
      synchronized (game) {
         Stage old = game.stage;
         Actor hero = FishGameCanvas.player;
         game.currentLevel = 2;
         game.updateExit();
         // Going to level 2 must build stage type 3, clear the old stage's primarySprites, null
         // the old player's file and create a new player. Setting level 0 afterwards restores the
         // state the other tests expect.
         assertEquals(3, game.stage.stageType);
         assertNull(old.primarySprites);
         assertNull(hero.file);
         assertNotSame(hero, FishGameCanvas.player);
         game.currentLevel = 0;
         game.updateExit();
      }
   }

   @Test
   public void everyActorAndEffectHasItsSheet() {
      for (int id = 0; id <= 12; id++) {
         assertNotNull(new Actor(id, 6).currentFrame);
      }

      for (int id = 1; id <= 22; id++) {
         assertNotNull(new EffectSprite(id, 0).currentFrame);
      }
   }

   @Test
   public void partsAdvanceWhenDrawnOrUpdatedAndWrap() {
      Part part = new Part(5, 0);
      Graphics g = Image.createImage(40, 40).getGraphics();
      part.drawFrame(g, 3, 0, 0);
      assertEquals(0, part.frame);
      part.draw(g, 0, 0);
      part.update();
      part.update();
      assertEquals(3, part.frame);
      part.update();
      assertEquals(0, part.frame);
   }

   @Test
   public void theMusicLoops() {
      assertEquals(Player.STARTED, game.music.player.getState());
   }

   @Test
   public void soundsRewindSetTheirVolumeAndRelease() {
      SoundPlayer midi = new SoundPlayer("/music.mid", "midi", 1, 40);
      midi.setVolume(80);
      midi.play();
      assertEquals(Player.STARTED, midi.player.getState());
      midi.rewind();
      assertEquals(Player.PREFETCHED, midi.player.getState());
      assertEquals(0, midi.player.getMediaTime());
      midi.release();
      assertNull(midi.player);
      SoundPlayer wav = new SoundPlayer("/t.wav", "wav", 1, 40);
      assertNotNull(wav.player);
      wav.play();
      try {
         wav.setVolume(80);
         fail("the wav player has no volume control");
      } catch (NullPointerException e) {
      }

      wav.release();
      assertNull(wav.player);
      assertNull(new SoundPlayer("/t.wav", "mp3", 1, 40).player);
   }
}
