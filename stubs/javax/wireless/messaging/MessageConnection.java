/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: the members the
 * game calls.
 */
package javax.wireless.messaging;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
   Message newMessage(String type);
}
