/*
 * Animates one rising bubble. update swings it sideways with a growing amplitude and step while
 * raising it, and draw clips a 16×16 cell of the shared strip image at a camera-relative position.
 * loadImage must fill the static image before any bubble is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bubble {
   public static Image image = null;
   short swayLimit = 1;
   short posX;
   short posY;
   byte frame;
   byte sway = 0;
   byte phase = 1;
   byte swayStep = 1;
   public byte swayDir = 0;

   public Bubble(int x, int y, int frame) {
      this.posX = (short)x;
      this.posY = (short)y;
      this.frame = (byte)frame;
      // The rise starts at frame*30 so the bubble opens on that cell; for example, frame 2 gives
      // phase 60.
      this.phase = (byte)(frame * 30);
   }

   public void draw(Graphics g) {
      g.setClip(this.posX + this.sway - FishGameCanvas.cameraX, this.posY - this.phase - FishGameCanvas.cameraY + 48, 16, 16);
      // Shifting the strip left by frame*16 puts cell number frame under the 16-pixel clip set
      // just before.
      g.drawImage(image, this.posX - this.frame * 16 + this.sway - FishGameCanvas.cameraX, this.posY - this.phase - FishGameCanvas.cameraY + 48, 0);
   }

   public void update() {
      switch(this.swayDir) {
      case 0:
         // Each time sway passes the current limit, the direction flips and both the limit and the
         // step grow by one, so the swing widens over time.
         this.sway = (byte)(this.sway - this.swayStep);
         if (this.sway < -this.swayLimit) {
            ++this.swayLimit;
            ++this.swayStep;
            this.swayDir = 1;
         }
         break;
      case 1:
         this.sway = (byte)(this.sway + this.swayStep);
         if (this.sway > this.swayLimit) {
            ++this.swayLimit;
            ++this.swayStep;
            this.swayDir = 0;
         }
      }

      this.phase = (byte)(this.phase + this.swayStep);
      // Every 30 units of rise advance one cell; once phase reaches 120 the cell index hits 4, and
      // all state returns to its starting values.
      this.frame = (byte)(this.phase / 30);
      if (this.frame >= 4) {
         this.frame = 0;
         this.swayLimit = 1;
         this.sway = 0;
         this.phase = 1;
         this.swayStep = 1;
      }

   }

   static void loadImage() {
      image = FishGameCanvas.loadImage("qipao3", 1, null);
   }
}
