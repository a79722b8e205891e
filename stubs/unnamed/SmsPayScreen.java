/*
 * Stand-in for the SMS billing SDK's pay screen. It charges nothing: it shows the product text,
 * and its one command answers unpaid and returns to the screen it was given. Only a test's own
 * code sets paid.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class SmsPayScreen extends Form implements CommandListener {
   static boolean paid = false;
   private MIDlet midlet;
   private Displayable back;
   private SmsPayListener listener;

   public SmsPayScreen(MIDlet midlet, Displayable back, String channel, String game, String item, String code,
         int price, String name, String text, String servicePhone) {
      super(name);
      this.midlet = midlet;
      this.back = back;
      append(text);
      addCommand(new Command("返回", Command.BACK, 1));
      setCommandListener(this);
   }

   public void setListener(SmsPayListener listener) {
      this.listener = listener;
   }

   public void commandAction(Command c, Displayable d) {
      listener.onSmsResult(paid);
      Display.getDisplay(midlet).setCurrent(back);
   }
}
