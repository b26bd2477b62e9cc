/*
 * Message carrying a raw byte payload along with the type, id and error kept by Message.
 */
package com.fenrevo.iotvideo.messagemgr;

import java.util.Arrays;

/**
 * 传输数据的消息结构体
 */
public class DataMessage extends Message {

    /**
     * 接收到的数据
     */
    public byte[] data;

    public DataMessage(long id, int type, int error, byte[] data) {
        // The parent takes type before id, while this constructor takes id first, so callers must
        // keep the two orders apart.
        super(type, id, error);
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataMessage{" +
                "data=" + Arrays.toString(data) +
                ", type=" + type +
                ", id=" + id +
                ", error=" + error +
                '}';
    }

}
