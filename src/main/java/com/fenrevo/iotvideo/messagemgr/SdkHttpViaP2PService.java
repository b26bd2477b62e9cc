package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.httpviap2p.Field;
import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PMethod;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import java.util.List;

public interface SdkHttpViaP2PService {

  /**
   * 获取绑定device token,AccessId为当前登录用户的accessId，devId为当前要添加至app的devId
   *
   * @param accessId 域名key
   * @param devId 设备ID，必须是当前连接的设备ID
   * @param expire token过期时间，单位秒
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/cloud/netcfg/genbindtoken")
  void getNetConfigToken(@Field("accessId") String accessId, @Field("devId") String devId, @Field("expire") int expire,
                         SubscriberListener l);

  /**
   * 查询配网结果
   *
   * @param token 配网token
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/cloud/netcfg/devresult")
  void queryNetConfigRet(@Field("token") String token, SubscriberListener l);

  /**
   * 获取资源上传信息
   *
   * @param resType 资源类型
   * @param fileName 资源名
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/resfile/getuploadpath")
  void getResUploadInfo(@Field("resType") int resType, @Field("fileName") String fileName, SubscriberListener l);

  /**
   * 上报资源信息至业务服务器
   *
   * @param resType 资源类型
   * @param url 资源URL
   * @param crc32 资源CRC32
   * @param size 资源大小
   * @param token 资源上传Token
   * @param keyWord 关键词
   * @param desc 资源描述
   * @param expireTime 资源有效期
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/resfile/reportresinfo")
  void reportResFileInfo(@Field("resType") int resType, @Field("url") String url, @Field("crc32") long crc32, @Field("size") int size,
    @Field("token") String token, @Field("keyWord") String keyWord, @Field("desc") String desc, @Field("expireTime") int expireTime,
    SubscriberListener l);

  /**
   * 查询所有资源列表
   *
   * @param pageSize 页大小
   * @param curPage 当前页
   * @param resTypes 资源类型
   * @param bySys 是否由系统产生
   * @param keyWord 关键词
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/resfile/queryres")
  void queryAllResFileList(@Field("pageSize") int pageSize, @Field("curPage") int curPage, @Field("resTypes") List<Integer> resTypes,
    @Field("bySys") int bySys, @Field("keyWord") String keyWord, SubscriberListener l);

  /**
   * 修改资源描述
   *
   * @param resId 资源ID
   * @param desc 资源描述
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/resfile/modifydesc")
  void modifyResFileInfo(@Field("resId") String resId, @Field("desc") String desc, SubscriberListener l);

  /**
   * 删除云端资源
   *
   * @param resIds 资源ID列表
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/resfile/remove")
  void deleteResFileAtServer(@Field("resIds") List<String> resIds, SubscriberListener l);

  /**
   * 获取云端资源下载路径
   *
   * @param resIds 资源ID列表
   * @param l 回调接口
   */
  @HttpViaP2PMethod(method = "POST", url = "/resfile/getdlpath")
  void getResFileDownloadUrl(@Field("resIds") List<String> resIds, SubscriberListener l);
}
