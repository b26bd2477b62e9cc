/*
 * Carries the settings a device needs for network configuration: Wi-Fi name, password and
 * encryption mode, the binding user id, a match id, a time zone and a language. Values are set
 * through setters or the four-argument constructor, which also turns a numeric user id into an
 * uppercase hexadecimal string. The class is Serializable.
 */
package com.fenrevo.iotvideo.netconfig;

import java.io.Serializable;

/**
 * 设备配网信息
 */
public class NetConfigInfo implements Serializable {
    private EncType encType;
    private String wifiName;
    private String wifiPassword;
    private String userId;
    private String netMatchId;
    /**
     * Starts at DEFAULT_TIME_ZONE rather than 0, so an instance that never calls setTimeZone still
     * carries that constant.
     */
    private int timeZone = DEFAULT_TIME_ZONE;
    /**
     * Stays null until setLanguage is called; NONE is a separate, explicit value.
     */
    private Language language;

    public static final int DEFAULT_TIME_ZONE = 100;

    /**
     * 设备配网的语种。
     */
    public enum Language {
        //不指定
        NONE(0),

        //英文
        English(1),
        //中文
        Chinese(2),

        //泰语
        Thai(3),

        //越南语
        Vietnamese(4),

        //德语
        German(5),

        //韩语
        Korean(6),

        //法语
        French(7),

        //葡萄牙语
        Portuguese(8),

        //意大利语
        Italian(9),

        //俄语
        Russian(10),

        //日语
        Japanese(11),

        //西班牙语
        Spanish(12),

        //波兰语
        Polish(13),

        //土耳其语
        Turkish(14),

        //波斯语
        Persian(15),

        //印尼语
        Indonesian(16),

        //马来语
        Malay(17),

        //捷克语
        Czech(18),

        //斯洛伐克语
        Slovak(19),

        //荷兰语
        Dutch(20),

        //繁体中文
        TraditionalChinese(21);

        /**
         * Explicit numeric code stored with each constant, from 0 for NONE to 21 for
         * TraditionalChinese. It is fixed in the constructor call, so reordering the constants
         * does not change it, unlike ordinal().
         */
        public final int language;

        Language(int language) {
            this.language = language;
        }
    }

    /**
     * 设备 WiFi 的加密模式。
     */
    public enum EncType {
        OPEN, WEP, WPA
    }

    public EncType getEncType() {
        return encType;
    }

    public Language getLanguage() {
        return language;
    }

    public String getNetMatchId() {
        return netMatchId;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getUserId() {
        return userId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setEncType(EncType encType) {
        this.encType = encType;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setNetMatchId(String netMatchId) {
        this.netMatchId = netMatchId;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    @Override
    public String toString() {
        return "NetConfigInfo{" +
                "encType=" + encType +
                ", wifiName='" + wifiName + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                ", userId='" + userId + '\'' +
                ", netMatchId='" + netMatchId + '\'' +
                ", timeZone=" + timeZone +
                ", language=" + language +
                '}';
    }

    private String mQRContent;

    public NetConfigInfo() {
    }

    /**
     * 初始化设备配网信息
     *
     * @param userId 设备绑定的用户 id，以大写十六进制字符串保存
     */
    public NetConfigInfo(String wifiName, String wifiPassword, EncType encType, int userId) {
        // The no-argument constructor has an empty body, so field defaults such as the time zone
        // apply the same way for both constructors.
        this();
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.encType = encType;
        // The int is widened to long with sign extension before conversion, so 255 becomes "FF"
        // but -1 becomes "FFFFFFFFFFFFFFFF", sixteen digits instead of eight.
        this.userId = Long.toHexString(userId).toUpperCase();
    }
}
