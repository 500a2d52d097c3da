/*
 * A ViewPager whose interception of child touch events can be turned off. With willIntercept
 * false, every touch goes to the child views, so a touch never starts a swipe between pages.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPage  extends ViewPager {
    private boolean willIntercept=true;//ViewPage会拦截时间
    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    //可以拦截子视图向父视图传递的事件
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When on, the normal ViewPager decision applies.
        if (willIntercept){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }

    }

    /**
     * 改变父视图的touch时间的获取时机
     * @param setWillIntercept
     */
    public void setTouchIntercept(boolean setWillIntercept){
        this.willIntercept=setWillIntercept;
    }



}
