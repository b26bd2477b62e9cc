package com.fenrevo.iotvideo.messagemgr;

/**
 * Base of every message the device channel delivers: its type, id (or serial number) and error.
 */
public class Message {
    public int type;
    public long id;
    public int error;

    public Message(int type, long id, int error) {
        this.type = type;
        this.id = id;
        this.error = error;
    }
}
