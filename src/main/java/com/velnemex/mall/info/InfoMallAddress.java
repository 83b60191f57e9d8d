/*
 * Wraps the address list of one reply; each row carries the contact, the address text, the ids and
 * names of province, city and area, and the default flag, all as Strings. A row crosses screens by
 * writing its twelve fields into a Parcel and reading them back through CREATOR in the same order,
 * so the read and write sides must always be changed together.
 */
package com.velnemex.mall.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The address list of address/index. A row goes to the editor through an Intent, so it is
 * Parcelable.
 */
public class InfoMallAddress {

    /**
     * May be null when nothing filled it; getAddressList hands it back as is, with no empty-list
     * fallback.
     */
    private List<AddressListBean> addressList;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    /**
     * Parcelable so a row can travel as an Intent extra; every field is a String, so writeString
     * and readString carry each one, nulls included.
     */
    public static class AddressListBean implements Parcelable {

        private String address_id;
        private String name;
        private String mobile;
        private String zip;
        private String address;
        private String province;
        private String city;
        private String area;
        private String province_id;
        private String city_id;
        private String area_id;
        /**
         * "1" marks the default address.
         */
        private String is_default_address;

        public String getAddress_id() {
            return address_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getZip() {
            return zip;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getIs_default_address() {
            return is_default_address;
        }

        /**
         * Rebuilds rows through the protected Parcel constructor; newArray only sizes an empty
         * array for the platform to fill.
         */
        public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
            @Override
            public AddressListBean createFromParcel(Parcel in) {
                return new AddressListBean(in);
            }

            @Override
            public AddressListBean[] newArray(int size) {
                return new AddressListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twelve fields in a fixed order, address_id first and is_default_address last;
         * the constructor below must read them in exactly this order, or values land in the wrong
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address_id);
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.zip);
            dest.writeString(this.address);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.area);
            dest.writeString(this.province_id);
            dest.writeString(this.city_id);
            dest.writeString(this.area_id);
            dest.writeString(this.is_default_address);
        }

        /**
         * Reads fields back in the order writeToParcel wrote them; a new field has to be added at
         * the same place on both sides.
         */
        protected AddressListBean(Parcel in) {
            address_id = in.readString();
            name = in.readString();
            mobile = in.readString();
            zip = in.readString();
            address = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            province_id = in.readString();
            city_id = in.readString();
            area_id = in.readString();
            is_default_address = in.readString();
        }
    }
}
