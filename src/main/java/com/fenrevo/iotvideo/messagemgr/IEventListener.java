package com.fenrevo.iotvideo.messagemgr;

/**
 * Event消息的监听器
 */
public interface IEventListener {
    /**
     * 收到底下发来的消息的回调
     *
     * @param event 接收到的消息
     */
    void onNotify(EventMessage event);
}
