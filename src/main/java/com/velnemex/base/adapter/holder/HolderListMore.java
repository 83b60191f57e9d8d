/*
 * Drives the footer row that shows the list's load-more state. setData maps a mode to a default
 * text, visibility and clickability, and the public setters can then override any one of them. The
 * click handler reads the stored mode and enabled flag when the tap happens, so it forwards
 * whatever values were set last.
 */
package com.velnemex.base.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;

public class HolderListMore extends RecyclerView.ViewHolder {

    private final TextView text;
    private EnumListMore mode;
    /**
     * Stays false until setData or setEnabled runs, so a new row ignores taps.
     */
    private boolean enabled;

    public HolderListMore(View itemView, final OnListMoreListener listener) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.wannoo_list_more_text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the text view and the current mode. A tap is dropped when no listener
                // was given or when the row is disabled.
                if (null != listener && enabled) listener.onClick(text, mode);
            }
        });
    }

    /**
     * Each call sets the text, visibility and clickability back to the defaults for the mode,
     * which discards any earlier overrides made through the setters.
     */
    public void setData(EnumListMore data) {
        setMode(data);
        setString(getDefString(data));
        setVisibility(getDefVisibility(data));
        setEnabled(getDefEnabled(data));
    }

    /**
     * 设置 mode
     */
    public void setMode(EnumListMore mode) {
        this.mode = mode;
    }

    /**
     * @param visibility 显示或隐藏
     */
    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
    }

    /**
     * @param enabled 是否可以点击
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param hint 显示提示文字
     */
    public void setString(String hint) {
        text.setText(hint);
    }

    /**
     * @param mode 状态
     * @return 默认设置是否可以点击
     */
    private boolean getDefEnabled(EnumListMore mode) {
        // Only ERROR and FAILED turn taps on by default; every other mode leaves the row inert.
        switch (mode) {
            case ERROR:
            case FAILED:
                return true;
        }
        return false;
    }

    /**
     * @param mode 状态
     * @return 默认设置显示或隐藏
     */
    private int getDefVisibility(EnumListMore mode) {
        // Only HIDE removes the row from layout. Every other mode keeps it visible, including
        // modes whose default text is empty.
        switch (mode) {
            case HIDE:
                return View.GONE;
        }
        return View.VISIBLE;
    }

    /**
     * @param mode 状态
     *
     * @return 默认的提示文字
     */
    private String getDefString(EnumListMore mode) {
        switch (mode) {
            case LOADING:
                return "数据加载中…";

            case SUCCEED:
                return "加载成功！";

            case NONE:
                return "只有这么多数据…";

            case FAILED:
            case ERROR:
                return "加载失败！";
        }
        // A mode without a case here, such as HIDE, gets empty text.
        return "";
    }

    public EnumListMore getMode() {
        return mode;
    }
}
