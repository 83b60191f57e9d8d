/*
 * Holds two authentication checks, information (cert) and photo (img), each a Status pairing an
 * integer status code with a message.
 */
package com.velnemex.base.info;

/**
 * 认证状态：信息认证(cert)和照片认证(img)，各有状态和说明。
 */
public class InfoLoginAuth {

    private Status cert;
    private Status img;

    public Status getCert() {
        return cert;
    }

    public Status getImg() {
        return img;
    }

    public static class Status {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
