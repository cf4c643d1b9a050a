/*
 * A ViewPager subclass with one package-visible field, activeView, which this class never sets;
 * its constructor only passes through to ViewPager.
 */
package com.mivorio.dev623845.app685007;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
