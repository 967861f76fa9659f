/*
 * ViewPager subclass that adds no behaviour; its two constructors let it be built in code or
 * inflated from a layout.
 */
package com.bribetor.empandroidtv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 学方法页的分页容器，可在布局中直接使用
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
