/*
 * Keeps one process-wide VasService created through HttpViaP2PProxy and passes the service id and
 * public parameters on to that proxy.
 */
package com.fenrevo.iotvideo.vas;

import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PProxy;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Map;

public class VasMgr {
    private static VasService mVasService;

    /**
     * init must run first; until then this throws IllegalStateException rather than returning
     * null.
     */
    public static VasService getVasService() {
        if (mVasService == null) {
            throw new IllegalStateException("please init VasMgr first!");
        }

        return mVasService;
    }

    /**
     * 初始化VasMgr
     */
    public static void init() {
        LogUtils.i("VasMgr", "init version is 1.4.2220(75da63a)");
        // Each call replaces the previous instance with a new proxy.
        mVasService = HttpViaP2PProxy.create(VasService.class);
    }

    /**
     * 设置vas接口的serviceId
     * @param serviceId vas接口的serviceId
     */
    public static void setVasServiceId(String serviceId) {
        HttpViaP2PProxy.setVasServiceId(serviceId);
    }

    /**
     * 添加公共参数
     * @param params 待添加的公共参数
     */
    @Deprecated
    public static void updatePublicParams(Map<String, Object> params) {
        HttpViaP2PProxy.updatePublicParams(params);
    }
}
