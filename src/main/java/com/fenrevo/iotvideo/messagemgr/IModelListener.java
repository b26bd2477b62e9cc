package com.fenrevo.iotvideo.messagemgr;

/**
 * 模型消息的监听器
 */
public interface IModelListener {
    /**
     * 收到底下发来的消息的回调
     *
     * @param event 接收到的消息
     */
    void onNotify(ModelMessage event);
}
