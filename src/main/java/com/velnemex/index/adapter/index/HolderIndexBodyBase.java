/*
 * Holds the click wiring and slot-filling logic that the numbered body holders share. Subclasses
 * call setOnClickListener in their constructors to tie a view to a slot index. From setInfo, they
 * call a setInfoContent overload to fill that slot from the content list by the same index. A
 * missing item shows up as the IndexOutOfBoundsException thrown by ArrayList.get, which is caught
 * so the slot is hidden instead of the bind failing.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.index.info.InfoIndexBodyContent;

import java.util.ArrayList;

class HolderIndexBodyBase extends RecyclerView.ViewHolder {

    final OnIndexHolderClickListener mListener;

    public HolderIndexBodyBase(View itemView, OnIndexHolderClickListener l) {
        super(itemView);
        mListener = l;
    }

    /**
     * Finds the child by id inside the row and wires it like the overload below. The id must exist
     * in this row's layout.
     */
    void setOnClickListener(View itemView, @IdRes int id, int index) {
        setOnClickListener(itemView.findViewById(id), index);
    }

    void setOnClickListener(View view, int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the listener is attached, so
                // a row that has moved reports its current place in the list.
                mListener.onBodyClick(view.getContext(), getLayoutPosition(), index);
            }
        });
    }

    // 点击"更多"时回调的 index
    static final int clickMore = 995;

    /**
     * 排版 ImageView
     */

    void setInfoContent(Context context, ArrayList<InfoIndexBodyContent> listContent, int index, ImageView image) {
        // Passing null for name and money makes the general overload skip those two steps and fill
        // only the image.
        setInfoContent(context, listContent, index, image, null, null);
    }

    /**
     * 排版 ImageView、TextView、价格
     */

    void setInfoContent(Context context, ArrayList<InfoIndexBodyContent> listContent, int index, ImageView image, TextView name, TextView money) {
        // The item is fetched before the loader runs, so a short list throws here and the image
        // becomes invisible but keeps its space. With four items, index 4 lands in the catch.
        if (null != image) try {
            ToolsImage.loader(context, listContent.get(index).getTbimage(), image);
            image.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            image.setVisibility(View.INVISIBLE);
        }

        if (null != name) try {
            name.setText(listContent.get(index).getGoods_name());
            name.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            name.setVisibility(View.INVISIBLE);
        }

        if (null != money) try {
            InfoIndexBodyContent content = listContent.get(index);
            // Visibility depends on link type 1, yet the price text is set for every existing
            // item. A missing item removes the price view from layout.
            money.setVisibility(1 == content.getLink_type() ? View.VISIBLE : View.GONE);
            money.setText(BaseApplication.CURRENCY + content.getGoods_price());
        } catch (IndexOutOfBoundsException e) {
            money.setVisibility(View.GONE);
        }
    }

    /**
     * 排版 ImageView、TextView、带单位的价格、市场价
     */

    void setInfoContent(Context context, ArrayList<InfoIndexBodyContent> listContent, int index, ImageView image, TextView name, TextView money, TextView old) {
        // Money is passed as null here, so the shared overload fills only the image and name. The
        // price is then formatted below with a styled unit instead of the plain currency prefix.
        setInfoContent(context, listContent, index, image, name, null);

        if (null != money) try {
            InfoIndexBodyContent content = listContent.get(index);
            money.setVisibility(1 == content.getLink_type() ? View.VISIBLE : View.GONE);
            if (1 == content.getLink_type()) {
                money.setText(getSpannableString(content.getGoods_price()));
            } else {
                money.setText("");
            }
        } catch (IndexOutOfBoundsException e) {
            money.setVisibility(View.GONE);
        }

        if (null != old) try {
            InfoIndexBodyContent content = listContent.get(index);
            old.setVisibility(1 == content.getLink_type() ? View.VISIBLE : View.GONE);
            String show;
            if (1 == content.getLink_type()) {
                // When the flavor is "tibei", the label is "Market value " followed by the old
                // price and CURRENCY. Otherwise it is 市场价, then the old price, then 元.
                show = TextUtils.equals("tibei", Tools.getFLAVOR()) ? "Market value " + content.getGoods_old_price() + BaseApplication.CURRENCY : "市场价" + content.getGoods_old_price() + "元";
            } else {
                show = "";
            }
            old.setText(show);
        } catch (IndexOutOfBoundsException e) {
            old.setVisibility(View.GONE);
        }
    }

    /**
     * 价格后接单位，单位部分显示为黑色、14px
     */
    private SpannableStringBuilder getSpannableString(String str) {
        String show = str + "元";
        if (TextUtils.equals("tibei", Tools.getFLAVOR())) {
            show = str + BaseApplication.CURRENCY;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(show);
        // The span covers only the unit after the price. For "39.9" shown as "39.9元" it runs from
        // 4 to 5, so the digits keep the TextView's own color and size.
        int startIndex = str.length();
        int endIndex = show.length();
        ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
        builder.setSpan(black, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
