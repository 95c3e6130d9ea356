/*
 * ViewPager for the ad carousel. It reports finger down and finger up to a touch listener, and
 * reports a tap on the current page to a click listener. Both are detected in dispatchTouchEvent,
 * before the pager or any child handles the event, and every event is then passed on. setNoScroll
 * turns off swiping by refusing to intercept touches.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 广告轮播：可禁止滑动，报告点击的位置和手指按下/抬起
 */
public class RootAdsViewPager extends ViewPager {
    private boolean noScroll = false;
    /**
     * Where the finger went down, kept for the tap check on release.
     */
    private float downX, downY;
    private OnAdItemClickListener itemClickListener;
    private OnAdTouchListener touchListener;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setOnRootAdsPagerItemClickListener(OnAdItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnAdTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            if (touchListener != null) {
                touchListener.onTouchChanged(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (touchListener != null) {
                touchListener.onTouchChanged(false);
            }
            // A release counts as a tap only if the finger moved less than the system touch slop
            // on both axes: with a 16 px slop, a 10 px drift clicks and a 20 px drift does not. A
            // CANCEL ends the touch but never clicks.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (action == MotionEvent.ACTION_UP && itemClickListener != null
                    && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                // The current item is an adapter position; with a looping adapter such as
                // RootAdsPagerAdapter the listener must take it modulo the ad count.
                itemClickListener.onItemClick(getCurrentItem());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll on, the pager never intercepts, so children keep the gesture and no swipe
        // starts.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without scrolling the gesture is still taken, so that a tap reaches dispatchTouchEvent.
        return noScroll || super.onTouchEvent(ev);
    }

    public interface OnAdItemClickListener {
        void onItemClick(int cur);
    }

    public interface OnAdTouchListener {
        void onTouchChanged(boolean isTouch);
    }
}
