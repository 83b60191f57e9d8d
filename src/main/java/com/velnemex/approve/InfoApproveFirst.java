/*
 * Holds the first step's identity data: name, ID number, validity period, and three ID images,
 * each stored as an upload id plus a URL. It is Serializable so it can travel as an intent extra
 * and be read back from the local cache. Three pairs of converters map it to and from
 * InfoApproveOcrBack, the OCR result shape. The front image carries the name in str0 and the ID
 * number in str1, the back image carries the period in str0, and the hand-held image has no text.
 */
package com.velnemex.approve;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 实名认证第一步（身份信息）
 */
public class InfoApproveFirst implements Serializable {
    //【用户姓名】
    private String userName;

    //【用户身份证】
    private String userIdcard;

    //【有效期】
    private String userPeriod;

    //【身份证正面】
    private String frontImageId;
    /**
     * Only the id of each image is posted by the second step. The URL just round-trips through the
     * converters.
     */
    private String frontImageUrl;

    //【身份证反面】
    private String backImageId;
    private String backImageUrl;

    //【手持身份证】
    private String handImageId;
    private String handImageUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdcard() {
        return userIdcard;
    }

    public void setUserIdcard(String userIdcard) {
        this.userIdcard = userIdcard;
    }

    public String getUserPeriod() {
        return userPeriod;
    }

    public void setUserPeriod(String userPeriod) {
        this.userPeriod = userPeriod;
    }

    public String getFrontImageId() {
        return frontImageId;
    }

    public void setFrontImageId(String frontImageId) {
        this.frontImageId = frontImageId;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public String getBackImageId() {
        return backImageId;
    }

    public void setBackImageId(String backImageId) {
        this.backImageId = backImageId;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    public String getHandImageId() {
        return handImageId;
    }

    public void setHandImageId(String handImageId) {
        this.handImageId = handImageId;
    }

    public String getHandImageUrl() {
        return handImageUrl;
    }

    public void setHandImageUrl(String handImageUrl) {
        this.handImageUrl = handImageUrl;
    }

    /**
     * Returns null unless the name, the ID number and the front image id are all non-empty, while
     * the URL may be empty. For example, a set name with an empty frontImageId gives null.
     */
    public InfoApproveOcrBack getFrontInfo() {
        InfoApproveOcrBack info = null;

        if (TextUtils.isEmpty(userName) ||
                TextUtils.isEmpty(userIdcard) ||
                TextUtils.isEmpty(frontImageId)
                ) {
        } else {
            info = new InfoApproveOcrBack();

            info.setImageId(frontImageId);
            info.setImageUrl(frontImageUrl);

            info.setStr0(userName);
            info.setStr1(userIdcard);
        }

        return info;
    }

    /**
     * Overwrites all four front fields from info, nulls included. The info argument itself must
     * not be null.
     */
    public void setFrontInfo(InfoApproveOcrBack info) {
        frontImageId = info.getImageId();
        frontImageUrl = info.getImageUrl();

        userName = info.getStr0();
        userIdcard = info.getStr1();
    }

    public InfoApproveOcrBack getBackInfo() {
        InfoApproveOcrBack info = null;

        // Returns null unless both the period and the back image id are non-empty.
        if (TextUtils.isEmpty(userPeriod) || TextUtils.isEmpty(backImageId)) {
        } else {
            info = new InfoApproveOcrBack();

            info.setImageId(backImageId);
            info.setImageUrl(backImageUrl);

            info.setStr0(userPeriod);
        }

        return info;
    }

    /**
     * Overwrites the back image id, the URL and the period from info, which must not be null.
     */
    public void setBackInfo(InfoApproveOcrBack info) {
        backImageId = info.getImageId();
        backImageUrl = info.getImageUrl();

        userPeriod = info.getStr0();
    }

    /**
     * Only the hand-held image id is required, and there is no text field.
     */
    public InfoApproveOcrBack getImageInfo() {
        InfoApproveOcrBack info = null;

        if (TextUtils.isEmpty(handImageId)) {
        } else {
            info = new InfoApproveOcrBack();

            info.setImageId(handImageId);
            info.setImageUrl(handImageUrl);
        }

        return info;
    }

    /**
     * Copies only the image id and the URL. Any text in info is ignored.
     */
    public void setImageInfo(InfoApproveOcrBack info) {
        handImageId = info.getImageId();
        handImageUrl = info.getImageUrl();
    }
}
