/*
 * Holds one address record as eight String fields, each with a getter and a setter: an id, a name,
 * an id-card value, a phone, a province, a city, a prefecture and an address line. Nothing is
 * validated or formatted.
 */
package com.velnemex.mall.info;

/**
 * Not Parcelable, and it has only the implicit constructor, so every field starts as null.
 */
public class InfoOrderConfirmAddressBean {

    private String usad_id;
    private String usad_surename;
    private String usad_idcard;
    private String usad_phone;
    private String province;
    private String city;
    private String prefecture;
    private String usad_address;

    public String getUsad_id() {
        return usad_id;
    }

    public void setUsad_id(String usad_id) {
        this.usad_id = usad_id;
    }

    public String getUsad_surename() {
        return usad_surename;
    }

    public void setUsad_surename(String usad_surename) {
        this.usad_surename = usad_surename;
    }

    /**
     * Stored exactly as given, with no format or length check.
     */
    public String getUsad_idcard() {
        return usad_idcard;
    }

    public void setUsad_idcard(String usad_idcard) {
        this.usad_idcard = usad_idcard;
    }

    public String getUsad_phone() {
        return usad_phone;
    }

    public void setUsad_phone(String usad_phone) {
        this.usad_phone = usad_phone;
    }

    /**
     * Province, city and prefecture are separate fields, and nothing here joins them into one
     * line.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public void setPrefecture(String prefecture) {
        this.prefecture = prefecture;
    }

    public String getUsad_address() {
        return usad_address;
    }

    public void setUsad_address(String usad_address) {
        this.usad_address = usad_address;
    }
}
