/*
 * Builds and paints the scenery for one of five stage layouts, chosen by the type passed to the
 * constructor. Construction loads a background image and creates two groups of Part decorations
 * from per-type id and action tables. drawMain paints the background and the first group, plus one
 * piece of the second group for type 3, and drawExtras paints the rest of the second group. Both
 * paint methods place everything at fixed offsets from the given origin, and the order of calls
 * within each case decides which decoration overlaps which. release drops the images and arrays,
 * after which neither paint method may be called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage - different game screens
 *
 */
public class Stage
{
  /**
   * Layout number, 1 to 5; it selects the tables in buildParts and the placements in both paint
   * methods.
   */
  byte stageType = 0;
  /**
   * Built from partIds and partActions index for index; the paint methods address entries by fixed
   * index, so each table must be at least as long as the highest index used for its type.
   */
  Part[] primarySprites;
  /**
   * Left null for types 4 and 5, whose secondaryIds is empty; drawExtras draws nothing for those
   * types, so the null is never read.
   */
  Part[] secondarySprites;
  byte[] partIds;
  byte[] secondaryIds;
  byte[] partActions;
  byte[] secondaryActions;
  /**
   * Drawn first in drawMain, so every decoration paints over it.
   */
  Image background;
  public Stage(int type)
  {
    // Set before buildParts, which reads it to pick the image name and the tables.
    stageType = (byte)type;
    buildParts();
  }


  /**
   * Only types 1 to 5 assign partIds and secondaryIds; the loops below read both, so construction
   * with any other type throws.
   */
  private void buildParts()
  {
    // Load background
    background = FishGameCanvas.loadImage(new StringBuffer().append("dt-0").append(stageType).toString(), 2, null);
    
    // Load decorative parts for stage
    switch (this.stageType)
    {
      // Each stage lists matching id and action arrays of equal length; entry i of both builds
      // sprite i.
      case 1:
        partIds = new byte[4];
        primarySprites = new Part[4];
        partActions = new byte[4];
        partIds[0] = 5;
        partIds[1] = 6;
        partIds[2] = 8;
        partIds[3] = 13;
        partActions[0] = 0;
        partActions[1] = 0;
        partActions[2] = 1;
        partActions[3] = 1;
        secondaryIds = new byte[3];
        secondarySprites = new Part[3];
        secondaryActions = new byte[3];
        secondaryIds[0] = 12;
        secondaryIds[1] = 10;
        secondaryIds[2] = 10;
        secondaryActions[0] = 0;
        secondaryActions[1] = 2;
        secondaryActions[2] = 2;
        break;
      case 2:
        partIds = new byte[5];
        primarySprites = new Part[5];
        partActions = new byte[5];
        partIds[0] = 4;
        partIds[1] = 4;
        partIds[2] = 4;
        partIds[3] = 8;
        partIds[4] = 13;
        partActions[0] = 0;
        partActions[1] = 2;
        partActions[2] = 5;
        partActions[3] = 2;
        partActions[4] = 2;
        secondaryIds = new byte[4];
        secondarySprites = new Part[4];
        secondaryActions = new byte[4];
        secondaryIds[0] = 12;
        secondaryIds[1] = 10;
        secondaryIds[2] = 10;
        secondaryIds[3] = 10;
        secondaryActions[0] = 0;
        secondaryActions[1] = 2;
        secondaryActions[2] = 1;
        secondaryActions[3] = 3;
        break;
      case 3:
        partIds = new byte[3];
        primarySprites = new Part[3];
        partActions = new byte[3];
        partIds[0] = 7;
        partIds[1] = 1;
        partIds[2] = 3;
        partActions[0] = 0;
        partActions[1] = 0;
        partActions[2] = 0;
        secondaryIds = new byte[2];
        secondarySprites = new Part[2];
        secondaryActions = new byte[2];
        secondaryIds[0] = 12;
        secondaryIds[1] = 10;
        secondaryActions[0] = 0;
        secondaryActions[1] = 0;
        break;
      case 4:
        partIds = new byte[3];
        primarySprites = new Part[3];
        partActions = new byte[3];
        partIds[0] = 2;
        partIds[1] = 11;
        partIds[2] = 10;
        partActions[0] = 0;
        partActions[1] = 0;
        partActions[2] = 0;
        secondaryIds = new byte[0];
        break;
      case 5:
        partIds = new byte[4];
        primarySprites = new Part[4];
        partActions = new byte[4];
        partIds[0] = 4;
        partIds[1] = 11;
        partIds[2] = 13;
        partIds[3] = 10;
        partActions[0] = 0;
        partActions[1] = 0;
        partActions[2] = 0;
        partActions[3] = 0;
        secondaryIds = new byte[0];
    }
    // Load primary sprites
    for (int i = 0; i < this.partIds.length; i++) {
      // Each table entry gets its own Part, so a repeated id, such as 4 in type 2, yields separate
      // Parts with their own actions.
      this.primarySprites[i] = new Part(this.partIds[i], this.partActions[i]);
    }
    
    // Load secondary sprites
    for (int i = 0; i < this.secondaryIds.length; i++) {
      this.secondarySprites[i] = new Part(this.secondaryIds[i], this.secondaryActions[i]);
    }
  }
  
  /**
   * Paint parts
   */
  public void drawMain(Graphics g, int x, int y)
  {
    g.drawImage(background, x, y, 0);
    switch (stageType)
    {
      case 1:
        // Offsets are relative to (x, y), and later calls paint over earlier ones, so sprite 3
        // here is drawn before sprite 1.
        primarySprites[0].draw(g, x + 133, y + 180);
        primarySprites[3].draw(g, x + 230, y + 360);
        primarySprites[1].draw(g, x + 200, y + 180);
        primarySprites[2].draw(g, x - 10, y + 360 + 20);
        break;
      case 2:
        primarySprites[0].draw(g, x + 133, y + 180);
        primarySprites[1].draw(g, x + 200, y + 180 - 20);
        primarySprites[4].draw(g, x + 400, y + 360 - 40);
        primarySprites[2].draw(g, x + 200, y + 180);
        // The same Part is placed three times, each call painting it at a new position.
        primarySprites[3].draw(g, x + 22, y + 360);
        primarySprites[3].draw(g, x + 130, y + 360);
        primarySprites[3].draw(g, x + 340, y + 360);
        break;
      case 3:
        // Type 3 paints one secondary decoration here, beneath the primary ones; its other
        // secondary pieces are drawn in drawExtras.
        secondarySprites[0].draw(g, x + 150, y + 360 - 20);
        primarySprites[0].draw(g, x + 200, y + 180);
        primarySprites[1].draw(g, x + 200, y + 180 + 23);
        primarySprites[2].draw(g, x + 400 - 70, y + 360 - 30);
        break;
      case 4:
        // Types 4 and 5 choose frames explicitly with drawFrame, so one Part shows different
        // frames at several spots; update is called once per paint, after all of that Part's
        // placements.
        primarySprites[2].drawFrame(g, 6, x + 84, y + 360 - 26);
        primarySprites[0].drawFrame(g, 0, x + 200, y + 360 - 48);
        primarySprites[0].drawFrame(g, 1, x + 400 - 80, y + 360 - 25);
        primarySprites[0].drawFrame(g, 2, x + 400 - 100, y + 360 - 34);
        primarySprites[1].drawFrame(g, 1, x + 200, y + 180);
        primarySprites[2].drawFrame(g, 0, x + 350, y + 360 - 30);
        primarySprites[2].drawFrame(g, 6, x + 280, y + 360 - 34);
        primarySprites[2].drawFrame(g, 1, x + 160, y + 360 - 25);
        primarySprites[2].update();
        break;
      case 5:
        primarySprites[0].drawFrame(g, 2, x + 200, y + 180 - 10);
        primarySprites[0].drawFrame(g, 3, x + 200, y + 180 - 10);
        primarySprites[0].drawFrame(g, 6, x + 200, y + 180 - 10);
        primarySprites[0].drawFrame(g, 7, x + 200, y + 180 - 10);
        primarySprites[1].draw(g, x + 200, y + 180);
        primarySprites[2].drawFrame(g, 0, x + 400, y + 180 + 30);
        primarySprites[3].drawFrame(g, 6, x + 400 - 112, y + 360 - 37);
        primarySprites[3].drawFrame(g, 2, x + 134, y + 360 - 56);
        primarySprites[3].update();
        break;
    }
  }

  /**
   * Paint any extra objects
   */
  public void drawExtras(Graphics g, int x, int y)
  {
    // Only types 1 to 3 have secondary decorations; types 4 and 5 match no case and draw nothing.
    switch (stageType)
    {
      case 1:
        secondarySprites[0].draw(g, x + 110, y + 360 + 25);
        // Secondary Parts 1 and 2 are each placed three times at different offsets.
        secondarySprites[1].draw(g, x + 60, y + 360);
        secondarySprites[2].draw(g, x + 160, y + 360 + 20);
        secondarySprites[1].draw(g, x + 220, y + 360);
        secondarySprites[2].draw(g, x + 360, y + 360 + 10);
        secondarySprites[1].draw(g, x + 320, y + 360 + 14);
        break;
      case 2:
        secondarySprites[0].draw(g, x + 230, y + 360 + 30);
        secondarySprites[1].draw(g, x + 370, y + 360);
        secondarySprites[2].draw(g, x + 300, y + 360 + 20);
        secondarySprites[1].draw(g, x + 240, y + 360);
        secondarySprites[2].draw(g, x + 160, y + 360 + 10);
        secondarySprites[1].draw(g, x + 80, y + 360 + 14);
        break;
      case 3:
        secondarySprites[1].drawFrame(g, 0, x + 222, y + 360 + 10);
        secondarySprites[1].drawFrame(g, 2, x + 14, y + 360 + 2);
        secondarySprites[1].drawFrame(g, 1, x + 140, y + 360);
        secondarySprites[1].drawFrame(g, 4, x + 340, y + 360);
        secondarySprites[1].drawFrame(g, 6, x + 20, y + 360 + 6);
        secondarySprites[1].drawFrame(g, 2, x + 260, y + 360 + 2);
        secondarySprites[1].drawFrame(g, 8, x + 170, y + 360 + 20);
        // Called once, after all seven frame draws of the same Part.
        secondarySprites[1].update();
        break;
    }
  }
  
  public void release()
  {
    // Both loops are bounded by the id arrays, which are empty for types 4 and 5, so the null
    // secondary array is never indexed.
    for (int i = 0; i < this.partIds.length; i++) {
      // Dropping the parts' images first lets them be collected even while the parts are still
      // referenced elsewhere.
      this.primarySprites[i].sprite.images = null;
    }
    
    for (int i = 0; i < this.secondaryIds.length; i++) {
      this.secondarySprites[i].sprite.images = null;
    }
    
    // Once these are null, drawMain and drawExtras would fail, so neither may run after release.
    this.primarySprites = null;
    this.secondarySprites = null;
    this.partIds = null;
    this.secondaryIds = null;
    this.partActions = null;
    this.secondaryActions = null;
  }
}
