/*
 * Supplies the Java Sound mixer that tests use on hosts with no audio device. The mixer and every
 * line it hands out are dynamic proxies, and all their calls come to invoke. There, getLine
 * returns another proxy, write blocks for about as long as playback would take, and every other
 * call gets a fixed answer chosen by its name or return type.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * A sound device for machines with none: its lines take audio at its own pace and play nothing,
 * so that MicroEmulator's players open and run in the tests.
 */
public class TestMixer extends MixerProvider implements InvocationHandler {
   /**
    * This is an anonymous subclass because the constructor of Mixer.Info is protected.
    */
   static final Mixer.Info INFO = new Mixer.Info("test mixer", "tests", "plays nothing", "1") {
   };

   public Mixer.Info[] getMixerInfo() {
      return new Mixer.Info[] {INFO};
   }

   public Mixer getMixer(Mixer.Info info) {
      return (Mixer) proxy(Mixer.class);
   }

   Object proxy(Class type) {
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, this);
   }

   public Object invoke(Object self, Method m, Object[] args) throws Exception {
      String name = m.getName();
      Class type = m.getReturnType();
      if (name.equals("getLine")) {
         // Returns a proxy of whatever line class was asked for, and invoke then serves that
         // line's calls too.
         return proxy(((Line.Info) args[0]).getLineClass());
      } else if (name.equals("write")) {
         // 44.1 kHz, 16-bit stereo: about 176 bytes a millisecond.
         Thread.sleep(((Integer) args[2]).intValue() / 176);
         // Returning the full count tells the caller that all bytes were taken. For example, a
         // 17600-byte write sleeps 100 ms.
         return args[2];
      } else if (name.equals("equals")) {
         // Proxies send equals and hashCode through invoke as well, so both are answered by
         // identity.
         return Boolean.valueOf(self == args[0]);
      } else if (name.equals("hashCode")) {
         return Integer.valueOf(System.identityHashCode(self));
      } else if (name.equals("getMixerInfo")) {
         return INFO;
      } else if (type == boolean.class) {
         // isLineSupported answers true so that every line request is accepted. All other boolean
         // queries, such as isOpen, answer false.
         return Boolean.valueOf(name.equals("isLineSupported"));
      } else if (type == int.class) {
         // A buffer size and available space of 4096 let writers see room to write. Other int
         // calls answer 0.
         return Integer.valueOf(name.equals("getBufferSize") || name.equals("available") ? 4096 : 0);
      } else if (type == long.class) {
         return Long.valueOf(0);
      } else if (type == float.class) {
         return Float.valueOf(0);
      } else if (type.isArray()) {
         // Array-returning calls, such as line info lists, get an empty array of the right type.
         return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
      }

      // Void methods and all remaining object returns get null.
      return null;
   }
}
