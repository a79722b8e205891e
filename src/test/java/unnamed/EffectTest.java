/*
 * Checks how EffectSprite moves, steps its frames and ends, the game's spawning of effects and a
 * mine's blast, and how a Bubble rises and sways, partly on the running canvas under its lock.
 */
package unnamed;

import static org.junit.Assert.*;

import cn.ty.client.GameMain;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class EffectTest {
   FishGameCanvas game = GameMain.canvas;

   static EffectSprite effect(int id, int x, int y) {
      EffectSprite e = new EffectSprite(id, x);
      e.y = y;
      return e;
   }

   @Test
   public void effectsAppearInPlayAndAMineTheHeroTouchesBlastsAndEnds() {
      game.keyPressed(Canvas.KEY_NUM5);
      synchronized (game) {
         // Empty list and tick count, so the twentieth tick spawns exactly one effect.
         game.effects.removeAllElements();
         game.ticks = 0;
         for (int i = 0; i < 20; i++) {
            game.tick();
         }

         assertEquals(1, game.effects.size());
         Actor hero = FishGameCanvas.player;
         // An effect of id 7 on the hero turns active on the next tick, reaches frame 2 two ticks
         // later, and is done and removed on the tick after.
         EffectSprite mine = effect(7, hero.x, hero.y);
         game.effects.addElement(mine);
         game.tick();
         assertTrue(mine.active);
         assertEquals(0, mine.frameIndex);
         game.tick();
         game.tick();
         assertEquals(2, mine.frameIndex);
         game.tick();
         assertTrue(mine.done);
         assertFalse(game.effects.contains(mine));
         game.keyPressed(Canvas.KEY_NUM0);
      }
   }

   @Test
   public void effectsEndAtTheirEdges() {
      EffectSprite item = new EffectSprite(1, 100);
      // Id 1 from x 100 stays within 100..106 for 180 updates and is done on the 181st; after that
      // its y no longer changes.
      for (int i = 0; i < 180; i++) {
         item.update();
         assertTrue(item.x >= 100 && item.x <= 106);
      }

      assertFalse(item.done);
      item.update();
      assertTrue(item.done);
      int y = item.y;
      item.update();
      assertEquals(y, item.y);
      // Ids 8 at y 359 and 9 at y 1 end after one update; id 22 at x -113 lasts one update more.
      EffectSprite rubbish = effect(8, 0, 359);
      rubbish.update();
      assertTrue(rubbish.done);
      EffectSprite jellyfish = effect(9, 0, 1);
      jellyfish.update();
      assertTrue(jellyfish.done);
      EffectSprite fish = new EffectSprite(22, 0);
      fish.x = -113;
      fish.update();
      assertFalse(fish.done);
      fish.update();
      assertTrue(fish.done);
      EffectSprite spark = effect(10, 0, 200);
      spark.x = 1;
      spark.speed = -4;
      // A speed of -4 at x 1 reverses to 4.
      spark.update();
      assertEquals(4, spark.speed);
   }

   @Test
   public void framesLoopEndOrHandOverByKind() {
      EffectSprite mine = new EffectSprite(7, 0);
      // A mine keeps frame 0 until it is active.
      mine.advanceFrame();
      assertEquals(0, mine.frameIndex);
      EffectSprite spark = new EffectSprite(12, 0);
      EffectSprite jellyfish = new EffectSprite(9, 0);
      EffectSprite intro = new EffectSprite(16, 0);
      EffectSprite other = new EffectSprite(17, 0);
      EffectSprite fish = new EffectSprite(22, 0);
      fish.setAction(2);
      for (int i = 0; i < 3; i++) {
         spark.advanceFrame();
         jellyfish.advanceFrame();
         intro.advanceFrame();
         other.advanceFrame();
      }

      // After three steps id 12 is done, id 16 becomes sprite 13 in action 1 at frame 0, and id 17
      // becomes sprite 14 in action 2.
      assertTrue(spark.done);
      assertEquals(13, intro.spriteId);
      assertEquals(1, intro.actionId);
      assertEquals(0, intro.frameIndex);
      assertEquals(14, other.spriteId);
      assertEquals(2, other.actionId);
      // Id 9 wraps to frame 0 on its fourth step, and id 22 in action 2 returns to action 0 frame
      // 0 after four.
      jellyfish.advanceFrame();
      assertEquals(0, jellyfish.frameIndex);
      for (int i = 0; i < 4; i++) {
         fish.advanceFrame();
      }

      assertEquals(0, fish.actionId);
      assertEquals(0, fish.frameIndex);
   }

   @Test
   public void bubblesRiseAndSwayInPlay() {
      // Held from the start, so that the game's own thread ticks no bubble before this one.
      synchronized (game) {
         FishGameCanvas.cameraX = 0;
         FishGameCanvas.cameraY = 0;
         // The bubble's fields are set to known values before play starts; after one tick its
         // drawing should begin with a clip at 99,346.
         Bubble b = game.bubbles[0];
         b.posX = 100;
         b.posY = 300;
         b.swayLimit = 1;
         b.sway = 0;
         b.phase = 1;
         b.swayStep = 1;
         b.swayDir = 0;
         game.keyPressed(Canvas.KEY_NUM5);
         game.tick();
         Recorder g = new Recorder();
         b.draw(g);
         assertEquals("clip 99,346", g.calls.elementAt(0));
         game.keyPressed(Canvas.KEY_NUM0);
      }
   }

   @Test
   public void aBubbleSwaysWiderAsItRisesThenStartsAgain() {
      Bubble b = new Bubble(100, 300, 0);
      // Two updates of a new kind 0 bubble give sway direction 1, step 2 and phase 3.
      b.update();
      b.update();
      assertEquals(1, b.swayDir);
      assertEquals(2, b.swayStep);
      assertEquals(3, b.phase);
      int frame = 0;
      // Its frame never decreases and reaches 3; the next update resets frame, phase and sway.
      for (int i = 2; i < 23; i++) {
         b.update();
         assertTrue(b.frame >= frame);
         frame = b.frame;
      }

      assertEquals(3, frame);
      b.update();
      assertEquals(0, b.frame);
      assertEquals(1, b.phase);
      assertEquals(0, b.sway);
   }
}
