package com.gigamole.infinitecycleviewpager;

import android.view.View;

/**
 * Stand-in for InfiniteCycleViewPager (com.gigamole.infinitecycleviewpager, not served): told
 * before and after the pager applies its scale transform to a page.
 */
public interface OnInfiniteCyclePageTransformListener {

    void onPreTransform(View page, float position);

    void onPostTransform(View page, float position);
}
