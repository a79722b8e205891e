package unnamed;

/**
 * Tuning data that the actors read; entry 0 holds the enemy hitbox margin.
 */
public class GameData {
   /**
    * Holds exactly one entry, with margin 3 unless changed.
    */
   public Entry[] entries = {new Entry()};

   public static class Entry {
      public int margin = 3;
   }
}
