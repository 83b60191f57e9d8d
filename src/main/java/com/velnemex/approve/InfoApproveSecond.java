/*
 * Holds the second approval step's region, bank, branch, bank-card image and phone data as flat
 * string fields so the whole object can be serialized, and converts them to and from the richer
 * objects the rest of the code uses. Each setter copies fields out of its argument. Each getter
 * builds a fresh object only when the key fields it needs are non-empty, and otherwise returns
 * null, so callers can tell an unfilled part apart. Setters dereference their argument directly,
 * so they need a non-null value.
 */
package com.velnemex.approve;

import android.text.TextUtils;

import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.info.InfoBank;
import com.velnemex.base.info.InfoBranch;

import java.io.Serializable;

public class InfoApproveSecond implements Serializable {

    /**
     * Region level count that is passed into ExtraRegion and read back from it; it starts at 3 and
     * setInfoRegion overwrites it.
     */
    private int sum;

    // 基本信息
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    private String bank_id;
    private String bank_name;

    private String bank_number;
    private String mech_fullname;

    private String bankImageId;
    private String bankImageUrl;
    private String bankNum;

    private String phone;

    public InfoApproveSecond() {
        this.sum = 3;
    }

    public InfoApproveOcrBack getBankNumber() {

        InfoApproveOcrBack bankImage = null;

        // Needs both the image id and the card number. The URL is copied but not checked, so an id
        // with an empty number, or a number with no id, yields null.
        if (!TextUtils.isEmpty(this.bankImageId)
                && !TextUtils.isEmpty(this.bankNum)) {

            bankImage = new InfoApproveOcrBack();
            bankImage.setImageId(this.bankImageId);
            bankImage.setImageUrl(this.bankImageUrl);
            bankImage.setStr0(this.bankNum);
        }

        return bankImage;
    }

    public void setBankNumber(InfoApproveOcrBack bankImage) {
        // Stores the card number from the result's str0 slot, the same slot getBankNumber writes
        // it back into.
        this.bankImageId = bankImage.getImageId();
        this.bankImageUrl = bankImage.getImageUrl();
        this.bankNum = bankImage.getStr0();
    }

    public InfoBank getInfoBank() {

        InfoBank infoBank = null;

        // Returns null unless both id and name are set, so a bank with only an id counts as not
        // selected.
        if (!TextUtils.isEmpty(this.bank_id)
                && !TextUtils.isEmpty(this.bank_name)) {
            infoBank = new InfoBank();
            infoBank.setBank_id(this.bank_id);
            infoBank.setBank_name(this.bank_name);
        }

        return infoBank;
    }

    public void setInfoBank(InfoBank infoBank) {
        this.bank_id = infoBank.getBank_id();
        this.bank_name = infoBank.getBank_name();
    }

    public ExtraRegion getInfoRegion() {

        ExtraRegion infoRegion = null;

        // Only province and city are required; area id and name may be empty or null and are
        // passed through as they are.
        if (!TextUtils.isEmpty(this.provinceId)
                && !TextUtils.isEmpty(this.cityId)) {

            infoRegion = new ExtraRegion();
            infoRegion.setSum(this.sum);
            infoRegion.setProvince(this.provinceId, this.provinceName);
            infoRegion.setCity(this.cityId, this.cityName);
            infoRegion.setArea(this.areaId, this.areaName);
        }

        return infoRegion;
    }

    public void setInfoRegion(ExtraRegion infoRegion) {
        this.sum = infoRegion.getSum();
        this.provinceId = infoRegion.getProvinceId();
        this.provinceName = infoRegion.getProvinceName();
        this.cityId = infoRegion.getCityId();
        this.cityName = infoRegion.getCityName();
        this.areaId = infoRegion.getAreaId();
        this.areaName = infoRegion.getAreaName();
    }

    public InfoBranch getInfoBranch() {

        InfoBranch infoBranch = null;

        // A branch counts as chosen only when both its number and its full name are present.
        if (!TextUtils.isEmpty(this.bank_number)
                && !TextUtils.isEmpty(this.mech_fullname)) {
            infoBranch = new InfoBranch();
            infoBranch.setBank_number(this.bank_number);
            infoBranch.setMech_fullname(this.mech_fullname);
        }

        return infoBranch;
    }

    public void setInfoBranch(InfoBranch infoBranch) {
        this.bank_number = infoBranch.getBank_number();
        this.mech_fullname = infoBranch.getMech_fullname();
    }

    public InfoApproveOcrBack getPhone() {

        // Reuses the OCR result type as a plain holder, with the phone number in str0 and no image
        // fields; an empty phone gives null.
        InfoApproveOcrBack infoPhone = null;

        if (!TextUtils.isEmpty(this.phone)) {
            infoPhone = new InfoApproveOcrBack();
            infoPhone.setStr0(this.phone);
        }

        return infoPhone;
    }

    public void setPhone(InfoApproveOcrBack infoPhone) {
        this.phone = infoPhone.getStr0();
    }
}
