/*
 * Holds one animation sequence as parallel per-step arrays, all sized to frameTotal, which
 * ActionFile fills from a stream and Sprite indexes by frameIndex.
 */
package unnamed;

public class Action {
   public short frameTotal;
   public short[] frameIds;
   public short[] durations;
   public short[] triggers;
   public boolean[] flipX;
   public boolean[] flipY;

   public Action(short frameTotal) {
      this.frameTotal = frameTotal;
      this.frameIds = new short[frameTotal];
      this.durations = new short[frameTotal];
      this.triggers = new short[frameTotal];
      this.flipX = new boolean[frameTotal];
      this.flipY = new boolean[frameTotal];
   }
}
