/*
 * Holds a playlist's optional encryption settings and its segments, each a URL with a float
 * duration, kept in the order addTsInfo is called. The class only stores and prints values and
 * does no parsing or validation. EncryptInfo and TsInfo are static nested classes, so each can be
 * built on its own and attached afterwards.
 */
package com.fenrevo.iotvideo.vas.entity;

import java.util.ArrayList;

public class M3U8InfoEntity {
    /**
     * Stays null until setEncryptInfo is called, and toString then prints encryptInfo=null.
     */
    private EncryptInfo encryptInfo;
    /**
     * Created up front and never replaced, so addTsInfo and getTsInfoList never meet a null list.
     */
    private ArrayList<TsInfo> tsInfoList = new ArrayList<>();

    /**
     * Appends with no null or duplicate check, so a repeated segment is kept twice.
     */
    public void addTsInfo(TsInfo tsInfo) {
        tsInfoList.add(tsInfo);
    }

    public EncryptInfo getEncryptInfo() {
        return encryptInfo;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this entity.
     */
    public ArrayList<TsInfo> getTsInfoList() {
        return tsInfoList;
    }

    public void setEncryptInfo(EncryptInfo encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    @Override
    public String toString() {
        return "M3U8InfoEntity{" +
                "encryptInfo=" + encryptInfo +
                ", tsInfoList=" + tsInfoList +
                '}';
    }

    public static class EncryptInfo {

        /**
         * 加密类型。
         */
        private String encryptType;

        /**
         * 加密使用的密钥地址。
         */
        private String keyUri;

        /**
         * AES 加密使用的 Iv 标识。
         */
        private String encryptIv;

        public String getEncryptIv() {
            return encryptIv;
        }

        public String getEncryptType() {
            return encryptType;
        }

        public String getKeyUri() {
            return keyUri;
        }

        public void setEncryptIv(String encryptIv) {
            this.encryptIv = encryptIv;
        }

        public void setEncryptType(String encryptType) {
            this.encryptType = encryptType;
        }

        public void setKeyUri(String keyUri) {
            this.keyUri = keyUri;
        }

        @Override
        public String toString() {
            return "EncryptInfo{" +
                    "encryptType='" + encryptType + '\'' +
                    ", keyUri='" + keyUri + '\'' +
                    ", encryptIv='" + encryptIv + '\'' +
                    '}';
        }
    }

    /**
     * tsDuration starts at 0.0 until setTsDuration is called.
     */
    public static class TsInfo {

        /**
         * 分片 TS 地址。
         */
        private String tsUrl;

        /**
         * 分片 TS 时长。
         */
        private float tsDuration;

        public float getTsDuration() {
            return tsDuration;
        }

        public String getTsUrl() {
            return tsUrl;
        }

        public void setTsDuration(float tsDuration) {
            this.tsDuration = tsDuration;
        }

        public void setTsUrl(String tsUrl) {
            this.tsUrl = tsUrl;
        }

        @Override
        public String toString() {
            // The embedded newline puts each URL on its own line: duration 2.5 and url a.ts print
            // TsInfo{tsDuration=2.5, then on a new line , tsUrl='a.ts'}.
            return "TsInfo{" +
                    "tsDuration=" + tsDuration +
                    "\n, tsUrl='" + tsUrl + '\'' +
                    '}';
        }
    }
}
