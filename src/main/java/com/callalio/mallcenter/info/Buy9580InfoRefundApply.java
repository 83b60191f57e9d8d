/*
 * Holds the parsed answer to the refund application request: the refund ceiling as text, plus two
 * lists of options. The nested option types are parcelable so the lists can be put in an intent.
 * Each one writes and reads its fields in one fixed order, and changing one side without the other
 * would shift every later field.
 */
package com.callalio.mallcenter.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What refund/apply answers: the most that may be refunded and the types and reasons to pick
 * from. Types and reasons travel to their pickers as parcelable lists.
 */
public class Buy9580InfoRefundApply {

    /**
     * Kept as the string the server sent, not as a number; any comparison against an entered
     * amount has to parse it first.
     */
    private String refund_amount_limit;
    private ArrayList<RefundTypesBean> refund_types;
    private ArrayList<RefundReasonsBean> refund_reasons;

    public String getRefund_amount_limit() {
        return refund_amount_limit;
    }

    public ArrayList<RefundTypesBean> getRefund_types() {
        return refund_types;
    }

    public ArrayList<RefundReasonsBean> getRefund_reasons() {
        return refund_reasons;
    }

    /**
     * A refund type: value is what refund/submit sends as type, checked 1 ticks it.
     */
    public static class RefundTypesBean implements Parcelable {

        private int value;
        private String text;
        private int checked;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public int getChecked() {
            return checked;
        }

        /**
         * Reads the fields back in exactly the order writeToParcel writes them: int value, string
         * text, int checked.
         */
        protected RefundTypesBean(Parcel in) {
            value = in.readInt();
            text = in.readString();
            checked = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
            dest.writeString(text);
            dest.writeInt(checked);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents flag is 0.
            return 0;
        }

        /**
         * Lets Android rebuild instances from a parcel, so lists of this type can travel in an
         * intent.
         */
        public static final Creator<RefundTypesBean> CREATOR = new Creator<RefundTypesBean>() {
            @Override
            public RefundTypesBean createFromParcel(Parcel in) {
                return new RefundTypesBean(in);
            }

            @Override
            public RefundTypesBean[] newArray(int size) {
                return new RefundTypesBean[size];
            }
        };
    }

    /**
     * A refund reason: its text is what refund/submit sends as reason, checked 1 ticks it.
     */
    public static class RefundReasonsBean implements Parcelable {

        private String text;
        private int checked;

        public String getText() {
            return text;
        }

        public int getChecked() {
            return checked;
        }

        /**
         * Mirrors writeToParcel: text first, then checked. The two sides must change together.
         */
        protected RefundReasonsBean(Parcel in) {
            text = in.readString();
            checked = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(checked);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RefundReasonsBean> CREATOR = new Creator<RefundReasonsBean>() {
            @Override
            public RefundReasonsBean createFromParcel(Parcel in) {
                return new RefundReasonsBean(in);
            }

            @Override
            public RefundReasonsBean[] newArray(int size) {
                return new RefundReasonsBean[size];
            }
        };
    }
}
