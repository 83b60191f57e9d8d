/*
 * Implements an amount-entry keypad: digit, point and delete buttons from an inflated layout edit
 * the string field money, and each accepted edit is reported to the OnInputListener. The rules
 * keep at most 6 integer digits, at most two decimal places and a single point. A lone leading
 * zero is replaced by the next digit, and "0." is produced when the point is pressed first.
 * clearMoney resets the string and notifies with a null view.
 */
package com.velnemex.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.base.R;

/**
 * 数字键盘View
 */
public class GatheringInputView extends LinearLayout {

    public GatheringInputView(Context context) {
        this(context, null);
    }

    public GatheringInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GatheringInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wannoo_view_gathering_input, this, true);
        // Each digit button shares one click handler, which appends the button's own text. So each
        // of these ids must be a TextView whose label is its digit.
        for (final int inputId : inputIds) {
            View inputView = view.findViewById(inputId);
            inputView.setOnClickListener(inputClick);
        }

        view.findViewById(R.id.wannoo_view_gathering_input_point).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPoint(v);
            }
        });

        view.findViewById(R.id.wannoo_view_gathering_input_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel(v);
            }
        });
    }

    /**
     * Caps the integer part at 6 characters. With no point, "123456" ignores further digits.
     */
    private final int MAX_INTEGER = 6;
    private final int[] inputIds = {
            R.id.wannoo_view_gathering_input0,
            R.id.wannoo_view_gathering_input1,
            R.id.wannoo_view_gathering_input2,
            R.id.wannoo_view_gathering_input3,
            R.id.wannoo_view_gathering_input4,
            R.id.wannoo_view_gathering_input5,
            R.id.wannoo_view_gathering_input6,
            R.id.wannoo_view_gathering_input7,
            R.id.wannoo_view_gathering_input8,
            R.id.wannoo_view_gathering_input9,
    };

    private String money = "";

    private OnClickListener inputClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int length = money.length();
            TextView inputView = (TextView) v;
            CharSequence inputText = inputView.getText();
            if (length == 0) {
                money += inputText;
                changeMoney(v, money);
                return;
            }

            // The point can never be at index 0, because inputPoint turns an empty value into
            // "0.". So point > 0 means a point is present. For example, "12.3" has length 4 and
            // point 2, and 4-2=2 allows "12.34"; then 5-2=3 blocks any third decimal.
            int point = money.indexOf(".");
            if (point > 0) {
                if ((length - point) < 3) {
                    money += inputText;
                    changeMoney(v, money);
                    return;
                }
                return;
            }

            // Turns "0" followed by 5 into "5" rather than "05". The empty case above still lets a
            // first 0 through.
            if (length == 1 && '0' == money.charAt(0)) {
                /* 第1位是0，输入的数字替换第1位 */
                money = inputText + "";
                changeMoney(v, money);
                return;
            }

            if (length < MAX_INTEGER) {
                money += inputText;
                changeMoney(v, money);
            }
        }
    };

    private void inputPoint(View v) {
        int length = money.length();
        if (length == 0) {
            money = "0.";
            changeMoney(v, money);
            return;
        }

        int point = money.indexOf(".");
        // A second point is ignored, and no change is reported.
        if (point < 0) {
            money += ".";
            changeMoney(v, money);
        }
    }

    private void inputDel(View v) {
        int length = money.length();
        // Deleting the last character leaves "0" instead of an empty string, so deleting from "0"
        // reports "0" again. An empty value is left alone and nothing is reported.
        if (length == 1) {
            money = "0";
            changeMoney(v, money);
        } else if (length > 1) {
            money = money.substring(0, length - 1);
            changeMoney(v, money);
        }
    }

    /**
     * v is the pressed button, or null when called from clearMoney.
     */
    private void changeMoney(View v, String money) {
        if (mListener != null) {
            mListener.onInputChange(v, money);
        }
    }

    public interface OnInputListener {

        void onInputChange(View v, String money);
    }

    private OnInputListener mListener;

    public void setOnInputListener(OnInputListener listener) {
        this.mListener = listener;
    }

    public void clearMoney() {
        money = "";
        changeMoney(null, "");
    }
}
