package unnamed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Starts the game in MicroEmulator with no display (memory RMS), once per JVM, and runs the test
 * class inside the MIDlet's class loader, so that the test meets the running game's classes.
 */
public class HostRunner extends BlockJUnit4ClassRunner {
   public HostRunner(Class test) throws Exception {
      super(load(test));
   }

   static Class load(Class test) throws Exception {
      // Only the first runner starts the emulator; later ones reuse the running MIDlet.
      if (MIDletBridge.getCurrentMIDlet() == null) {
         Headless.main(new String[] {"--resizableDevice", "320", "240", "cn.ty.client.GameMain"});
      }

      MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
      // The MIDlet's loader defines the test class itself, so the test sees the same statics, such
      // as GameMain.canvas, as the game.
      loader.addClassURL(test.getName());
      // JUnit's annotations must be the runner's own for it to find the tests.
      loader.disableClassPreporcessing(Test.class);
      loader.disableClassPreporcessing(Before.class);
      return loader.loadClass(test.getName());
   }

   /**
    * An interrupt only cuts the wait short.
    */
   static void sleep(int ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
      }
   }
}
