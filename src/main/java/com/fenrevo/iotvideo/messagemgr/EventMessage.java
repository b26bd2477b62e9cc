/*
 * Message pairing a topic string with a string data value under an event type.
 */
package com.fenrevo.iotvideo.messagemgr;

/**
 * Event消息结构体
 */
public class EventMessage extends Message {

    public String topic;
    public String data;

    public EventMessage(int eventType, String model, String value) {
        // The event type becomes the message type, while id and error are fixed at 0; model is
        // stored as topic and value as data.
        super(eventType, 0L, 0);
        this.topic = model;
        this.data = value;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "topic='" + topic + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
