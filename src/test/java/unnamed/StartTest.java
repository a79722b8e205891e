package unnamed;

import static org.junit.Assert.*;

import cn.ty.client.GameMain;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {
   @Test
   public void coverOverStageOneThenFireStartsPlay() {
      FishGameCanvas game = GameMain.canvas;
      assertEquals(17, FishGameCanvas.screenState);
      assertEquals(1, game.stage.stageType);
      assertFalse(game.coverDone);
      game.keyPressed(Canvas.KEY_NUM5);
      assertEquals(10, FishGameCanvas.screenState);
      assertTrue(game.coverDone);
      game.keyPressed(Canvas.KEY_NUM0);
      assertEquals(17, FishGameCanvas.screenState);
   }
}
