/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: a text message,
 * with the members that GameCanvas.sendSms calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
