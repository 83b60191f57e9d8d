package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's share message, written for this project because the SDK is
 * not served here.
 */
public class SendMessageToZFB {

    public static class Req extends BaseReq {

        public APMediaMessage message;

        /**
         * 0 shares to a chat (the default), 1 to the timeline.
         */
        public int scene;
    }
}
