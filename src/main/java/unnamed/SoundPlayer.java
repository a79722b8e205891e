/*
 * Wraps one MMAPI Player for a bundled resource: the constructor creates, realizes, sets the loop
 * count, prefetches and sets the volume, and play, rewind and release drive the player after that.
 * Player exceptions are caught and ignored, so a sound that failed to load stays silent without
 * affecting the caller.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
   public Player player;

   /**
    * Only the formats wav and midi create a player; any other value leaves it null, the realize
    * call then throws, and the catch swallows that exception.
    */
   public SoundPlayer(String resource, String format, int loopCount, int volume) {
      InputStream in = this.getClass().getResourceAsStream(resource);

      try {
         if (format.compareTo("wav") == 0) {
            this.player = Manager.createPlayer(in, "audio/x-wav");
         } else if (format.compareTo("midi") == 0) {
            this.player = Manager.createPlayer(in, "audio/midi");
         }

         this.player.realize();
         this.player.setLoopCount(loopCount);
         this.player.prefetch();
         this.setVolume(volume);
      } catch (Exception e) {
      }
   }

   public void play() {
      try {
         this.player.start();
      } catch (Exception e) {
      }

   }

   public void rewind() {
      try {
         // A started player is stopped before seeking to the start.
         if (this.player.getState() == Player.STARTED) {
            this.player.stop();
         }

         // Seeking to time 0 lets the next play start the sound from the beginning.
         this.player.setMediaTime(0L);
      } catch (Exception e) {
      }

   }

   public void setVolume(int level) {
      // Throws if the player has no volume control; a player that setup left null is skipped.
      if (this.player == null) return;
      VolumeControl vc = (VolumeControl)this.player.getControl("VolumeControl");
      vc.setLevel(level);
   }

   /**
    * Stops, deallocates and closes the player, then sets it to null; later play and rewind calls
    * fail inside their own catch, and setVolume returns early.
    */
   public void release() {
      try {
         if (this.player.getState() == Player.STARTED) {
            this.player.stop();
         }

         this.player.deallocate();
         this.player.close();
         this.player = null;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
