/*
 * Holds one goods-detail response as plain beans: a top-level holder with the goods, the company,
 * a cart count and a comment list, plus nested types for each part. No method here computes or
 * checks a value; each getter returns what was stored. The goods, the company and the goods'
 * service, SKU, spec and spec-value entries can be written into an Android Parcel and rebuilt from
 * one. Each of those types pairs a writeToParcel with a protected Parcel constructor that must
 * read the same fields, in the same order and with the same types. The top-level holder and the
 * comment entries have no Parcel support, so only their parcelable parts can travel that way.
 */
package com.velnemex.mall.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder with only the implicit no-arg constructor, so every field starts as null or 0
 * until a setter assigns it. It does not implement Parcelable, so passing a whole detail through a
 * Parcel means parcelling the goods and company beans one by one.
 */
public class InfoGoodsDetail {

    private GoodsBean goods;
    private CompanyBean company;
    /**
     * A plain int, so an unset or absent value reads as 0 rather than null; no range is enforced,
     * and the setter accepts negatives.
     */
    private int cart_num;
    /**
     * Stays null until set, so callers must check before iterating. Its entries are
     * CommentListBean, which has no Parcel support.
     */
    private List<CommentListBean> comment_list;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes this holder's contents.
     */
    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentListBean> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Goods section with 22 fields. writeToParcel emits them in declaration order, and the
     * protected constructor reads them back in exactly that order. The three nested list types
     * rebuild themselves through their own CREATOR fields.
     */
    public static class GoodsBean implements Parcelable {

        /**
         * Ids are kept as Strings, so compare them with equals and not with ==.
         */
        private String dbgd_id;
        private String small_type_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        /**
         * Prices, stock and counts are stored as the Strings received, so any arithmetic must
         * parse them first and handle null or non-numeric text. For example, "12.50" minus "10.00"
         * needs both parsed to give 2.50.
         */
        private String dbgd_old_price;
        private String dbgd_price;
        private String dbgd_num;
        private String sold_num;
        /**
         * Unlike collect_count just below it, this count is an int, so it goes through writeInt
         * and readInt. Changing its type on one side only would shift every field read after it.
         */
        private int view_count;
        private String collect_count;
        private String dbgd_content;
        /**
         * A separate int from CompanyBean's field of the same name; setting one never affects the
         * other.
         */
        private int is_follow;
        private String dbgd_total_brokerage;
        /**
         * An int written with writeInt, between two string slots, so its position in both the
         * write and the read sequence must stay matched.
         */
        private int goods_grounding;
        private String ft_name;
        private String share_url;
        private String dbgd_profit;
        private String comment_num;
        /**
         * Written with writeStringList and rebuilt by createStringArrayList, so the element order
         * is kept, a null list comes back null and an empty list comes back empty.
         */
        private ArrayList<String> dbgd_images;
        /**
         * The three nested lists are written with writeTypedList and rebuilt with
         * createTypedArrayList and the element type's CREATOR, so their order and a null list both
         * survive the round trip.
         */
        private ArrayList<ServerBean> server;
        private ArrayList<SkuBean> sku;
        private ArrayList<SpecTextBean> spec_text;

        /**
         * Two-string entry: writeToParcel writes title then remark, and the Parcel constructor
         * reads them in that order. A null remark is written as a null string and comes back as
         * null. It uses the same two-string layout as InfoMallGoodsService.
         */
        public static class ServerBean implements Parcelable {

            private String title;
            private String remark;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * The Parcelable contract requires this static CREATOR field. GoodsBean's constructor
             * passes it to createTypedArrayList to rebuild each entry of its server list.
             */
            public static final Creator<ServerBean> CREATOR = new Creator<ServerBean>() {
                @Override
                public ServerBean createFromParcel(Parcel in) {
                    return new ServerBean(in);
                }

                // Returns an array of the requested size filled with nulls; Parcel uses it when
                // reading arrays of this type.
                @Override
                public ServerBean[] newArray(int size) {
                    return new ServerBean[size];
                }
            };

            /**
             * Returns 0 because no special contents, such as file descriptors, are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.remark);
            }

            /**
             * The only constructor ServerBean declares, so outside this package and its subclasses
             * new instances come only through CREATOR. Reading in any order other than the one in
             * writeToParcel would swap the title and the remark.
             */
            protected ServerBean(Parcel in) {
                title = in.readString();
                remark = in.readString();
            }

        }

        /**
         * One SKU entry of four strings, parcelled as sku_id, price, is_show and then key_val.
         * Writing ("1", "9.90", null, "x") fills four string slots, and reading them back gives
         * the same four values with the null kept.
         */
        public static class SkuBean implements Parcelable {

            private String sku_id;
            private String price;
            /**
             * Stored as a String, not a boolean or an int, so checks must compare its text.
             */
            private String is_show;
            private String key_val;

            public String getSku_id() {
                return sku_id;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getKey_val() {
                return key_val;
            }

            public void setKey_val(String key_val) {
                this.key_val = key_val;
            }

            /**
             * The CREATOR for SkuBean, which GoodsBean passes to createTypedArrayList when it
             * rebuilds the sku list.
             */
            public static final Creator<SkuBean> CREATOR = new Creator<SkuBean>() {
                @Override
                public SkuBean createFromParcel(Parcel in) {
                    return new SkuBean(in);
                }

                @Override
                public SkuBean[] newArray(int size) {
                    return new SkuBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.sku_id);
                dest.writeString(this.price);
                dest.writeString(this.is_show);
                dest.writeString(this.key_val);
            }

            protected SkuBean(Parcel in) {
                sku_id = in.readString();
                price = in.readString();
                is_show = in.readString();
                key_val = in.readString();
            }

        }

        /**
         * Spec group made of an id, a name and a nested list of ValuesBean. The nested list is
         * written last and read last, after the two strings.
         */
        public static class SpecTextBean implements Parcelable {

            private String spec_id;
            private String spec_name;
            private ArrayList<ValuesBean> values;

            public String getSpec_id() {
                return spec_id;
            }

            public void setSpec_id(String spec_id) {
                this.spec_id = spec_id;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public void setSpec_name(String spec_name) {
                this.spec_name = spec_name;
            }

            /**
             * Returns the stored ArrayList typed as List, while the setter still requires an
             * ArrayList. Edits made through the returned list change this group.
             */
            public List<ValuesBean> getValues() {
                return values;
            }

            public void setValues(ArrayList<ValuesBean> values) {
                this.values = values;
            }

            /**
             * Leaf of the spec tree: two strings parcelled as the id followed by the text.
             */
            public static class ValuesBean implements Parcelable {

                private String spec_val_id;
                private String spec_val_text;

                public String getSpec_val_id() {
                    return spec_val_id;
                }

                public void setSpec_val_id(String spec_val_id) {
                    this.spec_val_id = spec_val_id;
                }

                public String getSpec_val_text() {
                    return spec_val_text;
                }

                public void setSpec_val_text(String spec_val_text) {
                    this.spec_val_text = spec_val_text;
                }

                /**
                 * GoodsBean never uses this CREATOR directly; only SpecTextBean's constructor
                 * passes it, to rebuild the values list.
                 */
                public static final Creator<ValuesBean> CREATOR = new Creator<ValuesBean>() {
                    @Override
                    public ValuesBean createFromParcel(Parcel in) {
                        return new ValuesBean(in);
                    }

                    @Override
                    public ValuesBean[] newArray(int size) {
                        return new ValuesBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.spec_val_id);
                    dest.writeString(this.spec_val_text);
                }

                protected ValuesBean(Parcel in) {
                    spec_val_id = in.readString();
                    spec_val_text = in.readString();
                }

            }

            public static final Creator<SpecTextBean> CREATOR = new Creator<SpecTextBean>() {
                @Override
                public SpecTextBean createFromParcel(Parcel in) {
                    return new SpecTextBean(in);
                }

                @Override
                public SpecTextBean[] newArray(int size) {
                    return new SpecTextBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * With two values, writeTypedList writes the count 2 and then each ValuesBean through
             * its own writeToParcel, all after spec_id and spec_name. An empty list writes only
             * the count 0.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.spec_id);
                dest.writeString(this.spec_name);
                dest.writeTypedList(this.values);
            }

            /**
             * createTypedArrayList reads the count back and calls ValuesBean.CREATOR once for each
             * element. A list written as null comes back as null rather than as an empty list.
             */
            protected SpecTextBean(Parcel in) {
                spec_id = in.readString();
                spec_name = in.readString();
                values = in.createTypedArrayList(ValuesBean.CREATOR);
            }

        }

        public String getDbgd_id() {
            return dbgd_id;
        }

        public void setDbgd_id(String dbgd_id) {
            this.dbgd_id = dbgd_id;
        }

        public String getSmall_type_id() {
            return small_type_id;
        }

        public void setSmall_type_id(String small_type_id) {
            this.small_type_id = small_type_id;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public void setDbgd_name(String dbgd_name) {
            this.dbgd_name = dbgd_name;
        }

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public void setDbgd_tbimage(String dbgd_tbimage) {
            this.dbgd_tbimage = dbgd_tbimage;
        }

        public String getDbgd_old_price() {
            return dbgd_old_price;
        }

        public void setDbgd_old_price(String dbgd_old_price) {
            this.dbgd_old_price = dbgd_old_price;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public void setDbgd_price(String dbgd_price) {
            this.dbgd_price = dbgd_price;
        }

        public String getDbgd_num() {
            return dbgd_num;
        }

        public void setDbgd_num(String dbgd_num) {
            this.dbgd_num = dbgd_num;
        }

        public String getSold_num() {
            return sold_num;
        }

        public void setSold_num(String sold_num) {
            this.sold_num = sold_num;
        }

        public int getView_count() {
            return view_count;
        }

        public void setView_count(int view_count) {
            this.view_count = view_count;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public void setCollect_count(String collect_count) {
            this.collect_count = collect_count;
        }

        public String getDbgd_content() {
            return dbgd_content;
        }

        public void setDbgd_content(String dbgd_content) {
            this.dbgd_content = dbgd_content;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getDbgd_total_brokerage() {
            return dbgd_total_brokerage;
        }

        public void setDbgd_total_brokerage(String dbgd_total_brokerage) {
            this.dbgd_total_brokerage = dbgd_total_brokerage;
        }

        public int getGoods_grounding() {
            return goods_grounding;
        }

        public void setGoods_grounding(int goods_grounding) {
            this.goods_grounding = goods_grounding;
        }

        public String getFt_name() {
            return ft_name;
        }

        public void setFt_name(String ft_name) {
            this.ft_name = ft_name;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getDbgd_profit() {
            return dbgd_profit;
        }

        public void setDbgd_profit(String dbgd_profit) {
            this.dbgd_profit = dbgd_profit;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        /**
         * Returns the live list, so adding an image here changes what the next writeToParcel
         * writes.
         */
        public ArrayList<String> getDbgd_images() {
            return dbgd_images;
        }

        public void setDbgd_images(ArrayList<String> dbgd_images) {
            this.dbgd_images = dbgd_images;
        }

        public ArrayList<ServerBean> getServer() {
            return server;
        }

        public void setServer(ArrayList<ServerBean> server) {
            this.server = server;
        }

        /**
         * Declared to return List over the ArrayList field; the setter still takes only an
         * ArrayList.
         */
        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(ArrayList<SkuBean> sku) {
            this.sku = sku;
        }

        public ArrayList<SpecTextBean> getSpec_text() {
            return spec_text;
        }

        public void setSpec_text(ArrayList<SpecTextBean> spec_text) {
            this.spec_text = spec_text;
        }

        /**
         * Parcel readers use this to rebuild a GoodsBean. It calls the protected constructor,
         * which in turn uses the inner CREATOR fields for the nested lists.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel in) {
                return new GoodsBean(in);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is the contract: 15 strings and 3 ints, interleaved as the fields are
         * declared, then the image list and the three typed lists. A new field must be added here
         * and in the constructor at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dbgd_id);
            dest.writeString(this.small_type_id);
            dest.writeString(this.dbgd_name);
            dest.writeString(this.dbgd_tbimage);
            dest.writeString(this.dbgd_old_price);
            dest.writeString(this.dbgd_price);
            dest.writeString(this.dbgd_num);
            dest.writeString(this.sold_num);
            // view_count, is_follow and goods_grounding are the only int slots. The constructor
            // uses readInt at the same three positions.
            dest.writeInt(this.view_count);
            dest.writeString(this.collect_count);
            dest.writeString(this.dbgd_content);
            dest.writeInt(this.is_follow);
            dest.writeString(this.dbgd_total_brokerage);
            dest.writeInt(this.goods_grounding);
            dest.writeString(this.ft_name);
            dest.writeString(this.share_url);
            dest.writeString(this.dbgd_profit);
            dest.writeString(this.comment_num);
            dest.writeStringList(this.dbgd_images);
            dest.writeTypedList(this.server);
            dest.writeTypedList(this.sku);
            dest.writeTypedList(this.spec_text);
        }

        /**
         * Mirrors writeToParcel step by step. Reading an int slot with readString, or dropping one
         * line, would misalign every later read; the image list, for example, would then be read
         * from the wrong place.
         */
        protected GoodsBean(Parcel in) {
            dbgd_id = in.readString();
            small_type_id = in.readString();
            dbgd_name = in.readString();
            dbgd_tbimage = in.readString();
            dbgd_old_price = in.readString();
            dbgd_price = in.readString();
            dbgd_num = in.readString();
            sold_num = in.readString();
            view_count = in.readInt();
            collect_count = in.readString();
            dbgd_content = in.readString();
            is_follow = in.readInt();
            dbgd_total_brokerage = in.readString();
            goods_grounding = in.readInt();
            ft_name = in.readString();
            share_url = in.readString();
            dbgd_profit = in.readString();
            comment_num = in.readString();
            // Builds the lists last because writeToParcel writes them last. Each typed list is
            // rebuilt element by element through ServerBean.CREATOR, SkuBean.CREATOR or
            // SpecTextBean.CREATOR.
            dbgd_images = in.createStringArrayList();
            server = in.createTypedArrayList(ServerBean.CREATOR);
            sku = in.createTypedArrayList(SkuBean.CREATOR);
            spec_text = in.createTypedArrayList(SpecTextBean.CREATOR);
        }

    }

    /**
     * Company section with six strings and one int, parcelled in declaration order. Its CREATOR
     * comes after the constructor, which does not matter, because it is a static field looked up
     * by name.
     */
    public static class CompanyBean implements Parcelable {

        private String company_name;
        private String company_tbimage;
        private String company_province;
        private String company_city;
        private String company_phone;
        private String company_qq;
        /**
         * Belongs to the company and is independent of GoodsBean's is_follow.
         */
        private int is_follow;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_tbimage() {
            return company_tbimage;
        }

        public void setCompany_tbimage(String company_tbimage) {
            this.company_tbimage = company_tbimage;
        }

        public String getCompany_province() {
            return company_province;
        }

        public void setCompany_province(String company_province) {
            this.company_province = company_province;
        }

        public String getCompany_city() {
            return company_city;
        }

        public void setCompany_city(String company_city) {
            this.company_city = company_city;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
        }

        public String getCompany_qq() {
            return company_qq;
        }

        public void setCompany_qq(String company_qq) {
            this.company_qq = company_qq;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six strings in declaration order and then is_follow as an int. The
         * constructor below must read in exactly this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.company_name);
            dest.writeString(this.company_tbimage);
            dest.writeString(this.company_province);
            dest.writeString(this.company_city);
            dest.writeString(this.company_phone);
            dest.writeString(this.company_qq);
            dest.writeInt(this.is_follow);
        }

        /**
         * Reads back in the same order as writeToParcel; for example, company_city is the fourth
         * string read and is_follow is the final int.
         */
        protected CompanyBean(Parcel in) {
            company_name = in.readString();
            company_tbimage = in.readString();
            company_province = in.readString();
            company_city = in.readString();
            company_phone = in.readString();
            company_qq = in.readString();
            is_follow = in.readInt();
        }

        public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
            @Override
            public CompanyBean createFromParcel(Parcel in) {
                return new CompanyBean(in);
            }

            @Override
            public CompanyBean[] newArray(int size) {
                return new CompanyBean[size];
            }
        };
    }

    /**
     * Comment entry. Unlike the other nested types, it does not implement Parcelable, so it cannot
     * be written to a Parcel the way GoodsBean and CompanyBean can.
     */
    public static class CommentListBean {

        private String user_nickname;
        private String user_headimgurl;
        private String gdc_contents;
        private String gdc_reply;
        private String gdc_spec_str;
        /**
         * The date is kept as a String, with no parsing or format check here.
         */
        private String gdc_create_date;
        /**
         * A wildcard list, so the element type is not fixed here and readers must check or cast
         * each element. The setter accepts a list of any element type.
         */
        private List<?> gdc_images;

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_headimgurl() {
            return user_headimgurl;
        }

        public void setUser_headimgurl(String user_headimgurl) {
            this.user_headimgurl = user_headimgurl;
        }

        public String getGdc_contents() {
            return gdc_contents;
        }

        public void setGdc_contents(String gdc_contents) {
            this.gdc_contents = gdc_contents;
        }

        public String getGdc_reply() {
            return gdc_reply;
        }

        public void setGdc_reply(String gdc_reply) {
            this.gdc_reply = gdc_reply;
        }

        public String getGdc_spec_str() {
            return gdc_spec_str;
        }

        public void setGdc_spec_str(String gdc_spec_str) {
            this.gdc_spec_str = gdc_spec_str;
        }

        public String getGdc_create_date() {
            return gdc_create_date;
        }

        public void setGdc_create_date(String gdc_create_date) {
            this.gdc_create_date = gdc_create_date;
        }

        public List<?> getGdc_images() {
            return gdc_images;
        }

        public void setGdc_images(List<?> gdc_images) {
            this.gdc_images = gdc_images;
        }
    }
}
