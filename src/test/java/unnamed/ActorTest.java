/*
 * Checks Actor movement, poses, collisions, turning at edges, chasing and timers, on actors built
 * alone and on the running game's player and actors. Tests that drive the game press 5 to enter
 * play, hold the canvas lock so the game thread cannot tick between steps, and press 0 at the end
 * to return to the cover. GameUtil.random is swapped for a stub where a known turn is needed, and
 * reset before each test along with the camera.
 */
package unnamed;

import static org.junit.Assert.*;

import cn.ty.client.GameMain;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ActorTest {
   /**
    * The canvas of the MIDlet that HostRunner starts, shared by every test in the JVM.
    */
   FishGameCanvas game = GameMain.canvas;

   @Before
   public void atTheOrigin() {
      // A real Random again, since some tests replace it, and a zero camera, since hero movement
      // shifts it.
      GameUtil.random = new Random();
      FishGameCanvas.cameraX = 0;
      FishGameCanvas.cameraY = 0;
   }

   /** Every draw of the game's random numbers gives value. */
   static void fixRandom(final int value) {
      // Only the no-argument nextInt is overridden, so the value holds only for draws that go
      // through it.
      GameUtil.random = new Random() {
         public int nextInt() {
            return value;
         }
      };
   }

   static Actor at(int id, int variant, int x, int y) {
      Actor a = new Actor(id, variant);
      a.x = x;
      a.y = y;
      return a;
   }

   @Test
   public void keysSwimTheHeroAndFirePlaysItsPose() {
      game.keyPressed(Canvas.KEY_NUM5);
      synchronized (game) {
         Actor hero = FishGameCanvas.player;
         int x = hero.x, y = hero.y;
         // Key 4 is heading 2: one tick should move the hero 7 pixels left, flipped, in action 0.
         game.keyPressed(Canvas.KEY_NUM4);
         game.tick();
         assertEquals(x - 7, hero.x);
         assertTrue(hero.flipped);
         assertEquals(0, hero.actionId);
         game.keyReleased(Canvas.KEY_NUM4);
         game.tick();
         assertEquals(x - 7, hero.x);
         // Key 9 is heading 7: from x - 7 one tick reaches x - 1, so it moves 6 right and 6 down.
         game.keyPressed(Canvas.KEY_NUM9);
         game.tick();
         assertEquals(x - 1, hero.x);
         assertEquals(y + 6, hero.y);
         assertFalse(hero.flipped);
         assertEquals(1, hero.actionId);
         game.keyReleased(Canvas.KEY_NUM9);
         // Fire starts pose 15; after four ticks the hero is back in action 1, the pose of heading
         // 7.
         game.keyPressed(-5);
         assertEquals(15, hero.actionId);
         for (int i = 0; i < 4; i++) {
            game.tick();
         }

         assertEquals(1, hero.actionId);
         game.keyPressed(Canvas.KEY_NUM0);
      }
   }

   @Test
   public void enemiesAndBossesWanderInsideTheField() {
      game.keyPressed(Canvas.KEY_NUM5);
      synchronized (game) {
         // Over 100 ticks every actor must move each tick and stay within x -30..430 and y
         // topMargin - 30..390; at holds the 12 x,y pairs.
         for (int t = 0; t < 100; t++) {
            int[] at = new int[24];
            for (int i = 0; i < game.actors.length; i++) {
               at[2 * i] = game.actors[i].x;
               at[2 * i + 1] = game.actors[i].y;
            }

            game.tick();
            for (int i = 0; i < game.actors.length; i++) {
               Actor a = game.actors[i];
               assertTrue(a.x != at[2 * i] || a.y != at[2 * i + 1]);
               assertTrue(a.x > -30 && a.x + a.hitWidth < 430);
               assertTrue(a.y > FishGameCanvas.topMargin - 30 && a.y + a.hitHeight < 390);
            }
         }

         game.keyPressed(Canvas.KEY_NUM0);
      }
   }

   @Test
   public void spritesCollideByAttackAndHurtBoxes() {
      Actor hero = at(0, 0, 100, 100);
      Actor enemy = at(1, 0, 110, 105);
      // Hero at 100,100 and enemy at 110,105 overlap, but moving the enemy to x 141 separates
      // them. The box form meets the hero at offset -46 and misses it one pixel further, at -47.
      assertTrue(enemy.collidesWith(hero));
      enemy.x = 141;
      assertFalse(enemy.collidesWith(hero));
      assertTrue(enemy.collidesWith(new Rect(-46, 0, 5, 5), hero));
      assertFalse(enemy.collidesWith(new Rect(-47, 0, 5, 5), hero));
   }

   @Test
   public void setStateSetsSpeedsAndFacing() {
      Actor enemy = new Actor(1, 0);
      enemy.setState((byte) 4);
      assertEquals(1, enemy.verticalSpeed);
      assertTrue(enemy.flipped);
      assertEquals(0, enemy.actionId);
      enemy.setState((byte) 3);
      assertEquals(2, enemy.horizontalSpeed);
      assertEquals(1, enemy.actionId);
      enemy.frameIndex = 2;
      // Setting the same state again keeps frame 2, so an unchanged state does not restart the
      // animation.
      enemy.setState((byte) 3);
      assertEquals(2, enemy.frameIndex);
      Actor hero = new Actor(0, 2);
      hero.flipped = true;
      hero.setState((byte) 2);
      assertEquals(4, hero.actionId);
      hero.flipped = false;
      hero.setState((byte) 1);
      assertEquals(4, hero.actionId);
      Actor boss = new Actor(11, 0);
      boss.setState((byte) 2);
      assertEquals(0, boss.actionId);
      boss.setState((byte) 5);
      assertEquals(1, boss.actionId);
      assertEquals(7, boss.horizontalSpeed);
   }

   @Test
   public void setDirectionPicksPosesByKindAndId() {
      Actor hero = new Actor(0, 1);
      hero.setDirection((byte) 2);
      assertEquals(17, hero.actionId);
      Actor enemy = new Actor(2, 0);
      enemy.flipped = true;
      // A flipped enemy of id 2 takes pose 2; repeating the direction keeps frame 3.
      enemy.setDirection((byte) 2);
      assertEquals(2, enemy.actionId);
      enemy.frameIndex = 3;
      enemy.setDirection((byte) 2);
      assertEquals(3, enemy.frameIndex);
      // Bosses 9, 10 and 11 pick different poses for the same directions, and id 10 takes base
      // speed 2.
      Actor boss = new Actor(9, 0);
      boss.setDirection((byte) 4);
      assertEquals(3, boss.actionId);
      boss.setDirection((byte) 1);
      assertEquals(0, boss.actionId);
      boss = new Actor(10, 0);
      boss.setDirection((byte) 1);
      assertEquals(1, boss.actionId);
      assertEquals(2, boss.baseSpeed);
      boss.setDirection((byte) 3);
      assertEquals(1, boss.actionId);
      boss = new Actor(11, 0);
      boss.setDirection((byte) 4);
      assertEquals(7, boss.actionId);
   }

   @Test
   public void theHeroStaysInTheFieldAndTheCameraFollowsWithinItsLimits() {
      Actor hero = at(0, 0, 0, 60);
      // Heading 4 from 0,60: x stays 0 and y stops at 54, even on a second move.
      hero.setState((byte) 4);
      hero.updateMovement();
      assertEquals(0, hero.x);
      assertEquals(54, hero.y);
      hero.updateMovement();
      assertEquals(54, hero.y);
      hero = at(0, 0, 220, 325);
      // Heading 7 from 220,325 moves x to 226 and drags the camera to 6,6, while y stays 325.
      hero.setState((byte) 7);
      hero.updateMovement();
      assertEquals(226, hero.x);
      assertEquals(6, FishGameCanvas.cameraX);
      assertEquals(6, FishGameCanvas.cameraY);
      hero.updateMovement();
      assertEquals(325, hero.y);
      FishGameCanvas.cameraX = 74;
      FishGameCanvas.cameraY = 162;
      // With the camera at 74,162 a move leaves it there, and x 355 does not grow.
      hero.updateMovement();
      assertEquals(74, FishGameCanvas.cameraX);
      assertEquals(162, FishGameCanvas.cameraY);
      hero.x = 355;
      hero.updateMovement();
      assertEquals(355, hero.x);
   }

   @Test
   public void enemiesAndBossesTurnBackAtTheEdges() {
      fixRandom(0);
      Actor enemy = at(1, 0, 1, 100);
      // With draws of 0, an enemy moving left at x 1 turns to 3, and one moving right at x 369
      // turns to 2.
      enemy.setState((byte) 2);
      enemy.updateMovement();
      assertEquals(3, enemy.state);
      enemy.x = 369;
      enemy.updateMovement();
      assertEquals(2, enemy.state);
      enemy.x = 200;
      enemy.y = 51;
      // Moving up at y 51 turns it to 1; with draws of 2 it turns to 5 at y 335.
      enemy.setState((byte) 0);
      enemy.updateMovement();
      assertEquals(1, enemy.state);
      fixRandom(2);
      enemy.y = 335;
      enemy.updateMovement();
      assertEquals(5, enemy.state);
      // A boss moving left at x 5 turns to 7, then to 1 when the draw is 1.
      Actor boss = at(11, 0, 5, 100);
      boss.setState((byte) 2);
      boss.updateMovement();
      assertEquals(7, boss.state);
      fixRandom(1);
      boss.updateMovement();
      assertEquals(1, boss.state);
   }

   @Test
   public void enemiesThatMeetTheHeroChaseItWhenBiggerAndFleeWhenNot() {
      Actor hero = at(0, 2, 100, 100);
      Actor enemy = at(1, 3, 110, 105);
      // Overlapping a variant 2 hero, a variant 3 enemy takes state 4 toward it, while a variant 2
      // enemy takes 7 away; at x 159 nothing changes.
      enemy.steerTowards(hero);
      assertEquals(4, enemy.state);
      enemy.variant = 2;
      enemy.steerTowards(hero);
      assertEquals(7, enemy.state);
      enemy.x = 159;
      enemy.variant = 3;
      enemy.steerTowards(hero);
      assertEquals(7, enemy.state);
   }

   @Test
   public void theOneCyclePoseReturnsAndDirectionThreeEndsAfterFifteenSeconds() {
      Actor hero = new Actor(0, 1);
      hero.queuedDirection = 0;
      // With 0 queued, pose 17 lasts three timer updates; the fourth brings action 3 and direction
      // 0 back.
      hero.setDirection((byte) 2);
      for (int i = 0; i < 3; i++) {
         hero.updateTimer();
      }

      assertEquals(17, hero.actionId);
      hero.updateTimer();
      assertEquals(3, hero.actionId);
      assertEquals(0, hero.direction);
      hero.direction = 3;
      // Direction 3 holds while its start time is recent and ends once it is 15000 ms old.
      hero.stateStartTime = System.currentTimeMillis();
      hero.updateTimer();
      assertEquals(3, hero.direction);
      hero.stateStartTime -= 15000;
      hero.updateTimer();
      assertEquals(0, hero.direction);
   }
}
