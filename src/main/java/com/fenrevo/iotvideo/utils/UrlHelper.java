/*
 * Holds a process-wide choice between development and release servers and maps it to base URLs.
 * getInstance returns a lazily created singleton through the holder class, and setServerType
 * changes what the P2P, API and third-party getters return, while the resource and push URLs stay
 * fixed.
 */
package com.fenrevo.iotvideo.utils;

public class UrlHelper {

    public static final int SERVER_DEV = 0; // 开发环境
    public static final int SERVER_RELEASE = 1; // 正式环境

    /**
     * Defaults to release; any value other than SERVER_RELEASE, not only SERVER_DEV, selects the
     * test addresses.
     */
    private  int serverType = SERVER_RELEASE;

    private static class UrlHelperHolder {
        private static final UrlHelper INSTANCE = new UrlHelper();
    }

    public static UrlHelper getInstance(){
        return UrlHelperHolder.INSTANCE;
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isRelease() {
        return  serverType == SERVER_RELEASE;
    }

    public void setServerType(int serverType) {
        LogUtils.i("UrlHelper","setServerType = " +serverType);
        this.serverType = serverType;
    }

    public String getP2PUrl(){
        if( serverType == SERVER_RELEASE){
            return "|peer-list.example";
        }else {
            return "|test.peer-list.example";
        }
    }

    public String getResourceUrl(){
        return "http://assets.devhost.example";
    }

    public String getAPIUrl() {
        if( serverType == SERVER_RELEASE){
            return "https://gateway.vendor-one.example";
        }else {
            return "https://test-gateway.vendor-one.example";
        }
    }

    public String getThirdAPIUrl() {
        if( serverType == SERVER_RELEASE){
            return "https://global-gateway.example";
        }else {
            return "http://203.0.113.10:8989";
        }
    }

    public String getPushUrl(){
        return "http://notify.devhost.example";
    }

}
