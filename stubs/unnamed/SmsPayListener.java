/*
 * Stand-in for the SMS billing SDK's result callback: the member the game implements.
 */
package unnamed;

public interface SmsPayListener {
   void onSmsResult(boolean success);
}
