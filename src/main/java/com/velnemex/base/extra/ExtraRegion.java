/*
 * Holds a region pick of up to three levels, each an id and a name set together, plus how many
 * levels the picker should ask for. getName joins the chosen names for display. The object travels
 * between screens as a parcelable whose fields are written and read in one fixed order.
 */
package com.velnemex.base.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 地区选择的结果：省、市、区。sum 是要选的级数，默认 3 级。
 */
public class ExtraRegion implements Parcelable {

    /**
     * Defaults to 3 for objects built with the empty constructor; setSum takes any int, and the
     * parcel carries whatever was set.
     */
    private int sum = 3;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Each level's id and name are set as a pair; setting one level does not clear the levels
     * below it.
     */
    public void setProvince(String id, String name) {
        this.provinceId = id;
        this.provinceName = name;
    }

    public void setCity(String id, String name) {
        this.cityId = id;
        this.cityName = name;
    }

    public void setArea(String id, String name) {
        this.areaId = id;
        this.areaName = name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * 选中的地区名：省、市、区的名字依次相连，没选的级不算。
     */
    public String getName() {
        // Names are joined with no separator and null or empty ones are skipped. For example,
        // province "A", city null and area "C" gives "AC", and a pick with nothing chosen gives an
        // empty string.
        StringBuilder name = new StringBuilder();
        for (String part : new String[]{provinceName, cityName, areaName}) {
            if (!TextUtils.isEmpty(part)) name.append(part);
        }
        return name.toString();
    }

    public ExtraRegion() {
    }

    /**
     * Reads sum first, then the id and name for province, city and area, matching writeToParcel
     * field for field.
     */
    protected ExtraRegion(Parcel in) {
        sum = in.readInt();
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        areaId = in.readString();
        areaName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sum);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(areaId);
        dest.writeString(areaName);
    }

    public static final Creator<ExtraRegion> CREATOR = new Creator<ExtraRegion>() {
        @Override
        public ExtraRegion createFromParcel(Parcel source) {
            return new ExtraRegion(source);
        }

        @Override
        public ExtraRegion[] newArray(int size) {
            return new ExtraRegion[size];
        }
    };
}
