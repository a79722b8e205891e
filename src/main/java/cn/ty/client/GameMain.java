/*
 * Starts the game: startApp records the MIDlet in instance and builds the one FishGameCanvas only
 * on its first call, so a resume shows the same game again.
 */
package cn.ty.client;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.FishGameCanvas;

/**
 * The MIDlet: creates the game canvas once and shows it.
 */
public class GameMain extends MIDlet {
   public static GameMain instance;
   public static FishGameCanvas canvas;

   protected void startApp() {
      instance = this;
      if (canvas == null) {
         canvas = new FishGameCanvas();
      }

      Display.getDisplay(this).setCurrent(canvas);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}
