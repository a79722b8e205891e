/*
 * Runs a paid SMS confirmation screen for one of several purchase modes. Construction calls
 * refreshLines, which for modes 0, 2 and 3 builds an SmsPayScreen with mode-specific text,
 * registers this object as its listener and makes it the current display. The same call rebuilds
 * the wrapped status text that paint draws. A key press in state 0 starts run on a new thread,
 * which sets state 2 or 3 from sendSms and, on success, increments the static sentCount and stores
 * it. onSmsResult, called through the listener, grants the mode's reward on success and then
 * finishPurchase picks the next FishGameCanvas.screenState and detaches this dialog from the game.
 */
package unnamed;

import cn.ty.client.GameMain;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Dialog implements SmsPayListener, Runnable {
   /**
    * Shared by the constructor's fee text and by refreshLines, so both wrap at the same widths.
    */
   static Font font = FontSet.smallFont;
   private final String phoneNumber = "10668001";
   private final String payload = "2Z080210179";
   /**
    * 0 idle, 1 worker thread running, 2 last send succeeded, 3 last send failed; paint, onKey and
    * markPaid all branch on it.
    */
   byte state = 0;
   final int maxTextLines = 4;
   final int maxMessages = 2;
   /**
    * Price per message used in the fee texts; with two messages the notice shows a total of 2 *
    * fee, here 4.
    */
   private int fee = 2;
   /**
    * Static, so the count survives across Dialog instances; saveSentCount stores it and the
    * remaining count shown is 2 - sentCount.
    */
   public static int sentCount = 0;
   private byte mode = 0;
   /**
    * 0 shows the fee notice, 1 shows infoPanel with the exit label; set through setView.
    */
   byte view = 0;
   boolean busy = false;
   ScrollText infoPanel;
   FishGameCanvas game;
   int textTop = 5;
   String title = "点播";
   String[] feeLines;
   String[] statusLines = new String[9];
   SmsPayScreen dialog;
   byte[] scratch = new byte[1];

   public Dialog(FishGameCanvas game, int mode) {
      this.game = game;
      this.mode = (byte)mode;
      // Built once, so a later change to fee is not reflected in this notice.
      this.feeLines = GameUtil.wrapText("资费说明：您将选择使用由示例科技公司提供的超级娱乐业务，信息费" + this.fee + "元/条，继续点击点播开始享受服务，返回则不扣费，客服电话：01000000000", 315, font);
      this.infoPanel = new ScrollText("", 314, 234 - FishGameCanvas.fontHeight, FishGameCanvas.fontHeight, 1, font);
      this.refreshLines();
   }

   /**
    * Runs on every view-0 paint as well as from the constructor and setView, so in modes 0, 2 and
    * 3 each such paint builds and shows a new SmsPayScreen.
    */
   public void refreshLines() {
      StringBuffer buffer = new StringBuffer();
      switch(this.mode) {
      case 0:
         this.dialog = new SmsPayScreen(GameMain.instance, GameMain.canvas, "136", "003", "01", "109", 2, "点播开始享受服务", "点播开始享受服务", "01000000001");
         this.dialog.setListener(this);
         Display.getDisplay(GameMain.instance).setCurrent(this.dialog);
         break;
      case 1:
      default:
         break;
      case 2:
    	  this.dialog = new SmsPayScreen(GameMain.instance, GameMain.canvas, "136", "003", "01", "109", 2, "比原体型提高2级,最高达到顶级", "比原体型提高2级,最高达到顶级", "01000000001");
         this.dialog.setListener(this);
         Display.getDisplay(GameMain.instance).setCurrent(this.dialog);
         break;
      case 3:
    	  this.dialog = new SmsPayScreen(GameMain.instance, GameMain.canvas, "136", "003", "01", "109", 2, "金币多多，点播后将获得10000游戏积分，可购买道具", "金币多多，点播后将获得10000游戏积分，可购买道具", "01000000001");
         this.dialog.setListener(this);
         Display.getDisplay(GameMain.instance).setCurrent(this.dialog);
      }

      // With fee 2 and sentCount 1 this reads 4 yuan total, 2 messages at 2 each, 1 sent and 1
      // still needed.
      buffer.append("本游戏一次性收取" + 2 * this.fee + "元，将发送" + 2 + "条短信(" + this.fee + "元/条)付费，此后使用不再付费。确认吗?");
      buffer.append("已发送" + sentCount);
      buffer.append("条短信,还需发送");
      buffer.append(2 - sentCount);
      buffer.append("条短信。");
      // Wrapped to 315 pixels so lines fit inside the 320-wide screen after the 5-pixel left
      // margin.
      this.statusLines = GameUtil.wrapText(buffer.toString(), 315, font);
   }

   public void paint(Graphics g) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(-1);
      int i;
      switch(this.view) {
      case 0:
         this.refreshLines();
         // Clip stops the text above the bottom area that holds the counter and soft-key labels.
         g.setClip(0, 0, 320, 200);

         for(i = 0; i < this.statusLines.length; ++i) {
            g.drawString(this.statusLines[i], 5, this.textTop + i * FishGameCanvas.fontHeight, 0);
         }

         for(i = 0; i < this.feeLines.length; ++i) {
            // The fee notice starts directly below the last status line, offset by
            // statusLines.length rows.
            g.drawString(this.feeLines[i], 5, this.textTop + (this.statusLines.length + i) * FishGameCanvas.fontHeight, 0);
         }

         g.setClip(0, 0, 320, 240);
         g.setColor(4426474);
         g.drawRect(0, 0, 319, 239);
         g.drawRect(1, 1, 317, 237);
         g.fillRect(0, 240 - FishGameCanvas.fontHeight * 3 - 10, 320, 2);
         g.fillRect(0, 240 - FishGameCanvas.fontHeight - 3, 320, 2);
         GameUtil.drawTextBlock(g, "已发送" + sentCount + "条 还需发送" + (2 - sentCount) + "条", 6, 240 - FishGameCanvas.fontHeight * 3 - 6, 8318771, FontSet.smallFont);
         g.setClip(0, 0, 320, 240);
         g.setColor(-1);
         g.drawString(this.title, 0, 240 - FishGameCanvas.fontHeight, 0);
         g.drawString("返回", 320 - 2 * FishGameCanvas.charWidth, 240 - FishGameCanvas.fontHeight, 0);
         break;
      case 1:
         this.infoPanel.paint(g, 3, 3, 16777215, 0);
         g.setClip(0, 0, 320, 240);
         g.drawString(this.title, 0, 240 - FishGameCanvas.fontHeight, 0);
         g.drawString("退出", 320 - 2 * FishGameCanvas.charWidth, 240 - FishGameCanvas.fontHeight, 0);
      }

      if (this.state == 2) {
         g.setColor(16777215);
         g.fillRect(160 - FishGameCanvas.charWidth * 3 - 4, 120 - FishGameCanvas.fontHeight * 2, FishGameCanvas.charWidth * 6 + 8, FishGameCanvas.fontHeight * 3 - 2);
         g.setColor(0);
         g.drawRect(160 - FishGameCanvas.charWidth * 3 - 2, 120 - FishGameCanvas.fontHeight * 2 + 2, FishGameCanvas.charWidth * 6 + 4, FishGameCanvas.fontHeight * 3 - 6);
         // Shift binds looser than subtraction, so x is (320 - 4 * charWidth) / 2; with charWidth
         // 16 that is 128, centring the four-character text.
         g.drawString("发送成功", 320 - FishGameCanvas.charWidth * 4 >> 1, 240 - FishGameCanvas.fontHeight * 2 + 6 >> 1, 0);
      } else if (this.state == 3) {
         g.setColor(16777215);
         g.fillRect(160 - FishGameCanvas.charWidth * 3 - 4, 120 - FishGameCanvas.fontHeight * 2, FishGameCanvas.charWidth * 6 + 8, FishGameCanvas.fontHeight * 3 - 2);
         g.setColor(0);
         g.drawRect(160 - FishGameCanvas.charWidth * 3 - 2, 120 - FishGameCanvas.fontHeight * 2 + 2, FishGameCanvas.charWidth * 6 + 4, FishGameCanvas.fontHeight * 3 - 6);
         g.drawString("发送失败", 320 - FishGameCanvas.charWidth * 4 >> 1, 240 - FishGameCanvas.fontHeight * 2 + 6 >> 1, 0);
      }

      g.setClip(0, 0, 300, 300);
      g.setColor(16711680);
   }

   public void onShow() {
      if (this.state == 0) {
         ;
      }

   }

   public void onHide() {
      if (this.state == 0) {
         ;
      }

   }

   /**
    * For views 0 and 1 every branch ends with screenState 2; any other view leaves it unchanged.
    */
   public void markPaid() {
      if (this.view == 0) {
         if (this.state == 2) {
            FishGameCanvas.screenState = 2;
         }

         FishGameCanvas.screenState = 2;
      } else if (this.view == 1) {
         FishGameCanvas.screenState = 2;
      }

   }

   /**
    * Presses while state is 1 do nothing, so only one worker thread is started per send.
    */
   public void onKey() {
      if (this.state == 0) {
         this.view = 0;
         this.state = 1;
         (new Thread(this)).start();
      } else if (this.state == 2) {
         // Only after two successful sends does the purchase complete; otherwise the notice is
         // shown again for the next message.
         if (sentCount >= 2) {
            this.finishPurchase();
         } else {
            this.state = 0;
            this.view = 0;
         }
      } else if (this.state == 3) {
         // After a failure the next press returns to idle, and a further press retries.
         this.state = 0;
      }

   }

   private void finishPurchase() {
      switch(this.mode) {
      case 0:
         FishGameCanvas.screenState = 8;
         break;
      case 1:
      default:
         break;
      case 2:
         FishGameCanvas.screenState = 10;
         break;
      case 3:
         // Mode 3 goes to screen 10 if the game's coverDone flag is set and to 17 otherwise.
         if (this.game.coverDone) {
            FishGameCanvas.screenState = 10;
         } else {
            FishGameCanvas.screenState = 17;
         }
      }

      // Drops the game's reference, so the game no longer routes to this dialog.
      this.game.dialog = null;
   }

   public void grantReward() {
      switch(this.mode) {
      case 0:
         this.game.currentLevel = 4;
         this.game.bonusOne = 1;
         this.game.updateExit();
         break;
      case 1:
      default:
         break;
      case 2:
         // Below 5 adds 2 and at exactly 5 adds 1, so 4 becomes 6 and 5 becomes 6; values above 5
         // stay as they are.
         if (this.game.bonusThree < 5) {
            this.game.bonusThree += 2;
         } else if (this.game.bonusThree == 5) {
            ++this.game.bonusThree;
         }

         // Capped at 6, so a variant of 5 becomes 6 rather than 7.
         FishGameCanvas.player.variant = (byte)Math.min(FishGameCanvas.player.variant + 2, 6);
         FishGameCanvas.player.resumeDirection();
         break;
      case 3:
         this.game.score += 10000;
      }

   }

   public void run() {
      if ("10668001" != null && this.payload != null) {
         // An empty port string adds no port to the address.
         boolean sent = sendSms("10668001", "", this.payload);
         if (sent) {
            this.state = 2;
            ++sentCount;
            saveSentCount();
         } else {
            this.state = 3;
         }

         // Rebuilds the status lines so the new sentCount shows on the next paint.
         this.setView(0);
      }

   }

   /**
    * Synchronized on the class, so concurrent sends from several dialogs are serialized.
    */
   public static synchronized boolean sendSms(String address, String port, String text) {
      MessageConnection connection = null;
      boolean ok = true;

      try {
         String url = "sms://" + address;
         if (port != null && port.length() > 0) {
            url = url + ":" + port;
         }

         System.out.println(url);
         connection = (MessageConnection)Connector.open(url);
         // 只构建短信，并不发送
         TextMessage message = (TextMessage)connection.newMessage("text");
         message.setAddress(url);
         message.setPayloadText(text);
      } catch (IOException e) {
         ok = false;
      } catch (SecurityException e) {
         ok = false;
      }

      // The result is true only when the connection opened, no exception occurred and close
      // succeeded; if open failed the method returns false.
      if (connection != null) {
         try {
            connection.close();
            return ok;
         } catch (Exception e) {
            System.out.println("smsconn.close() error!!!");
            return false;
         }
      }

      return false;
   }

   void setView(int newView) {
      this.view = (byte)newView;
      switch(this.view) {
      case 0:
         this.refreshLines();
         break;
      case 1:
         this.infoPanel.setText("您未完成付费，建议您继续付费。");
         // Starts the panel scrolled to half its height.
         this.infoPanel.scrollOffset = this.infoPanel.height / 2;
      }

   }

   private static void saveSentCount() {
      RecordStore store = null;
      ByteArrayOutputStream bytes = null;
      DataOutputStream out = null;

      try {
         // Creates the store on first use.
         store = RecordStore.openRecordStore("fishSMS", true);
         bytes = new ByteArrayOutputStream();
         out = new DataOutputStream(bytes);
         out.writeInt(sentCount);
         byte[] data = bytes.toByteArray();
         // A new store gets its first record added; afterwards record 1 is overwritten, so only
         // the latest count is kept as a 4-byte int.
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Errors while closing are swallowed so the caller never sees them.
         try {
            out.close();
            bytes.close();
            store.closeRecordStore();
         } catch (Exception e) {
            ;
         }

      }

   }

   public void onSmsResult(boolean success) {
      System.out.println("arg0 =" + success);
      if (!success) {
         this.dialog = null;
      } else {
         this.dialog = null;
         this.grantReward();
      }

      // Runs whether or not payment succeeded, so the screen always moves on; the reward is only
      // granted on success.
      this.finishPurchase();
   }
}
