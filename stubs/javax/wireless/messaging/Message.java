/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: a message, with
 * the members that GameCanvas.sendSms calls.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
