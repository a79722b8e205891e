/*
 * Checks the purchase dialogs that keys 1 to 4 open on the cover: the pay screen's unpaid and paid
 * results, the reward of each key, and the fee dialog that sends messages, stores its count in the
 * fishSMS record store and shows notices. Each test starts on the cover with no dialog, not paid
 * and no messages sent. Text checks paint a Dialog into a Recorder and search for the text
 * followed by "@", the Recorder's marker for drawn text.
 */
package unnamed;

import static org.junit.Assert.*;

import cn.ty.client.GameMain;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class PurchaseTest {
   FishGameCanvas game = GameMain.canvas;

   @Before
   public void onTheCover() {
      SmsPayScreen.paid = false;
      FishGameCanvas.screenState = 17;
      game.coverDone = false;
      game.dialog = null;
      Dialog.sentCount = 0;
   }

   /** Opens the purchase of a key on the cover and answers its pay screen. */
   void buy(int key) {
      // The lock keeps the game thread out; the cover is set again because a reward may leave
      // play, and answering the dialog's pay screen gives the result set by SmsPayScreen.paid.
      synchronized (game) {
         FishGameCanvas.screenState = 17;
         game.keyPressed(key);
         SmsPayScreen screen = game.dialog.dialog;
         screen.commandAction(null, screen);
      }
   }

   /** Waits for the display to show a screen of the type. */
   static Displayable shown(Class type) {
      // Polls 100 times, 20 ms apart, about two seconds, since the display change is not
      // immediate.
      for (int i = 0; i < 100; i++) {
         Displayable current = Display.getDisplay(GameMain.instance).getCurrent();
         if (type.isInstance(current)) {
            return current;
         }

         HostRunner.sleep(20);
      }

      fail("not shown: " + type);
      return null;
   }

   static int savedCount() throws Exception {
      // Opened without creating it: exactly one record is expected, whose first int is the count.
      RecordStore store = RecordStore.openRecordStore("fishSMS", false);
      assertEquals(1, store.getNumRecords());
      int count = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
      store.closeRecordStore();
      return count;
   }

   static boolean paints(Dialog d, String text) {
      Recorder g = new Recorder();
      d.paint(g);
      return g.calls.toString().indexOf(text + "@") >= 0;
   }

   @Test
   public void thePayScreenLeavesUnpaidWithNoReward() {
      // Unpaid, key 1 closes the dialog, sets state 8 and keeps level 0, so the stage type stays
      // 1, and the canvas shows again.
      game.keyPressed(Canvas.KEY_NUM1);
      SmsPayScreen screen = (SmsPayScreen) shown(SmsPayScreen.class);
      screen.commandAction(null, screen);
      assertNull(game.dialog);
      assertEquals(8, FishGameCanvas.screenState);
      assertEquals(0, game.currentLevel);
      assertEquals(1, game.stage.stageType);
      shown(FishGameCanvas.class);
   }

   @Test
   public void paidPurchasesGiveTheirRewards() {
      SmsPayScreen.paid = true;
      // Paid, key 1 gives level 4, bonusOne 1 and stage 5, which is 4 + 1.
      buy(Canvas.KEY_NUM1);
      assertEquals(4, game.currentLevel);
      assertEquals(1, game.bonusOne);
      assertEquals(5, game.stage.stageType);
      // Key 3 raises bonusThree to 2 and the hero's variant with it, in pose 5 and in play; key 4
      // adds 10000 points and returns to the cover.
      buy(Canvas.KEY_NUM3);
      assertEquals(2, game.bonusThree);
      assertEquals(2, FishGameCanvas.player.variant);
      assertEquals(5, FishGameCanvas.player.actionId);
      assertEquals(10, FishGameCanvas.screenState);
      buy(Canvas.KEY_NUM4);
      assertEquals(10000, game.score);
      assertEquals(17, FishGameCanvas.screenState);
      game.bonusThree = 5;
      FishGameCanvas.player.variant = 5;
      // From 5 key 3 reaches 6, and a further purchase leaves 6.
      buy(Canvas.KEY_NUM3);
      assertEquals(6, game.bonusThree);
      assertEquals(6, FishGameCanvas.player.variant);
      buy(Canvas.KEY_NUM3);
      assertEquals(6, game.bonusThree);
      assertEquals(6, FishGameCanvas.player.variant);
   }

   @Test
   public void thePointsPurchaseReturnsToPlayOnceTheCoverIsDone() {
      int score = game.score;
      game.coverDone = true;
      // Unpaid with the cover done, key 4 returns to play and adds no points.
      buy(Canvas.KEY_NUM4);
      assertEquals(10, FishGameCanvas.screenState);
      assertEquals(score, game.score);
   }

   @Test
   public void theFeeScreenSendsSavesTheCountShowsTheNoticeAndLeaves() throws Exception {
      // Key 2 opens the fee dialog showing two messages left; fire starts sending, and the test
      // waits up to about two seconds for state 2.
      game.keyPressed(Canvas.KEY_NUM2);
      Dialog d = game.dialog;
      assertTrue(paints(d, "还需发送2条"));
      game.keyPressed(-5);
      for (int i = 0; i < 100 && d.state != 2; i++) {
         HostRunner.sleep(20);
      }

      assertEquals(2, d.state);
      assertEquals(1, savedCount());
      assertTrue(paints(d, "发送成功"));
      // -7 first shows the unpaid notice, then closes the dialog in state 2.
      game.keyPressed(-7);
      assertEquals(1, d.view);
      assertTrue(paints(d, "您未完成付费，建议您继续付费。"));
      game.keyPressed(-7);
      assertNull(game.dialog);
      assertEquals(2, FishGameCanvas.screenState);
   }

   @Test
   public void feeScreenKeysFollowTheSendingState() throws Exception {
      Dialog d = new Dialog(game, 1);
      game.dialog = d;
      // A key does nothing while sending is in state 1; from the failed state 3 it returns to 0.
      d.state = 1;
      d.onKey();
      assertEquals(1, d.state);
      d.state = 3;
      assertTrue(paints(d, "发送失败"));
      d.onKey();
      assertEquals(0, d.state);
      // Calling run directly sends on this thread; the second send saves count 2, and a key then
      // closes the dialog back to the cover.
      d.run();
      d.onKey();
      assertEquals(0, d.state);
      d.run();
      assertEquals(2, savedCount());
      d.onKey();
      assertNull(game.dialog);
      assertEquals(17, FishGameCanvas.screenState);
   }

   @Test
   public void aBillingEntryListsItsFields() {
      SmsChargeInfo info = new SmsChargeInfo();
      info.setFreeNumber("1");
      info.setFreeContent("a");
      info.setChargeNumber("2");
      info.setChargeContent("b");
      info.setFeeCount(3);
      info.setUnitPrice(4);
      info.setTip("c");
      info.setLevel(5);
      // Seven fields, one per line, end with a blank line; the level is not listed.
      assertEquals("免费号码:1\n免费内容:a\n收费号码:2\n收费内容:b\n收费条数:3\n收费单价:4\n收费提示语:c\n\n", info.toString());
   }
}
