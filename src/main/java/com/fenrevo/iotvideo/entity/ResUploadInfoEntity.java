/*
 * Plain mutable holder for a server reply about a resource upload, shaped for JSON mapping: a
 * top-level status code, message and request id wrap a nested DataDTO with the details needed to
 * perform the upload. All fields are boxed or reference types, so each getter returns null when
 * the reply omitted that field.
 */
package com.fenrevo.iotvideo.entity;

public class ResUploadInfoEntity {

    private Integer code;
    private DataDTO data;
    private String msg;
    private String requestId;

    public Integer getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Upload details from the reply's data object: the target URL, the HTTP method to use with it,
     * a token, and an expiry value whose unit this code does not fix.
     */
    public static class DataDTO {

        private Integer expiredTime;
        private String method;
        private String token;
        private String uploadUrl;

        public Integer getExpiredTime() {
            return expiredTime;
        }

        public String getMethod() {
            return method;
        }

        public String getToken() {
            return token;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public void setExpiredTime(Integer expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }
    }
}
