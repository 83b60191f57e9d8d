package com.velnemex.base.tools;

import android.content.Context;
import android.widget.ViewFlipper;

import com.velnemex.base.R;

/**
 * 滑动切换框架
 */
public class ToolsFlipper {

    /**
     * 滑动到下一页
     *
     * @param context  上下文
     * @param mFlipper 容器
     */
    public static void showNext(Context context, ViewFlipper mFlipper) {
        //设置动画方式
        mFlipper.setInAnimation(context, R.anim.in_from_right);
        // The animations must be set before showNext for this direction to apply. At the last
        // child, showNext wraps around to the first.
        mFlipper.setOutAnimation(context, R.anim.out_to_left);
        mFlipper.showNext();
    }

    /**
     * 滑动到上一页
     *
     * @param context  上下文
     * @param mFlipper 容器
     */
    public static void showPrevious(Context context, ViewFlipper mFlipper) {
        //设置动画方式
        mFlipper.setInAnimation(context, R.anim.in_from_left);
        mFlipper.setOutAnimation(context, R.anim.out_to_right);
        mFlipper.showPrevious();
    }

    /**
     * 返回键监听是否处理方法
     *
     * @param context  上下文
     * @param mFlipper 容器
     * @return 不是第一个返回true,第一个返回false
     */
    public static boolean back(Context context, ViewFlipper mFlipper) {
        // Returns false on the first page so the caller handles back itself; showPrevious from
        // index 0 would wrap to the last child.
        if (mFlipper.getDisplayedChild() != 0) {
            //不是第一个则回到上一页
            showPrevious(context, mFlipper);
            return true;
        } else {
            return false;
        }
    }
}
