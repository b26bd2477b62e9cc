/*
 * Plain integer codes reporting how user-defined data was handled: -1 for empty request data, 0 to
 * 4 for the outcomes, plus 255.
 */
package com.fenrevo.iotvideo.messagemgr;

/**
 * 用户自定义数据处理的结果值
 */
public final class UserDataAckRet {
  public static final int USR_DATA_ACK_RET_DATA_IS_NULL = -1;  // 请求数据为空
  public static final int USR_DATA_ACK_RET_FALSE = 0;   //自定义数据处理失败，无失败原因，未知错误，一般不用
  public static final int USR_DATA_ACK_RET_TRUE = 1;    //自定义数据处理成功
  public static final int USR_DATA_ACK_RET_SUCCESS = 2; //自定义数据处理成功，需要加回码，与1无差别，需要回码时必须为2
  public static final int USR_DATA_ACK_RET_NOT_SUPPORT = 3; //不支持的命令
  public static final int USR_DATA_ACK_RET_PARAM_ERR = 4;   //参数错误

  /**
   * Lies outside the -1 to 4 run of the other codes.
   */
  public static final int USR_DATA_ACK_RET_UNKNOWN_ERR = 255; //未知错误,一般不用
}
