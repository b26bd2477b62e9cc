/*
 * Integer codes telling device events and actions apart from constant, read-only and writable
 * property messages, numbered 0 to 4.
 */
package com.fenrevo.iotvideo.messagemgr;

public class MessageType {
  /**
   * 设备事件消息
   */
  public static final int MSG_TYPE_EVENT = 0;
  /**
   * 设备常量属性消息
   */
  public static final int MSG_TYPE_PRO_CONST = 1;
  /**
   * 设备只读属性消息
   */
  public static final int MSG_TYPE_PRO_READONLY = 2;
  /**
   * 设备动作消息
   */
  public static final int MSG_TYPE_ACTION = 3;
  /**
   * 设备可写属性消息
   */
  public static final int MSG_TYPE_PRO_WRITABLE = 4;
}
