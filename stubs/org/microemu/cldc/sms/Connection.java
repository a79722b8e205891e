/*
 * Stand-in for the phone's SMS device, which MicroEmulator lacks: Connector.open("sms://...")
 * reaches it. It builds text messages and sends nothing.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
   private String address;

   public javax.microedition.io.Connection open(String name) {
      Connection connection = new Connection();
      connection.address = name;
      return connection;
   }

   /**
    * Any type gives a text message; the messaging API gives binary ones for its binary type.
    */
   public Message newMessage(String type) {
      Text message = new Text();
      message.setAddress(address);
      return message;
   }

   public void close() {
   }

   static class Text implements TextMessage {
      String address;
      String text;

      public void setAddress(String address) {
         this.address = address;
      }

      public void setPayloadText(String text) {
         this.text = text;
      }
   }
}
