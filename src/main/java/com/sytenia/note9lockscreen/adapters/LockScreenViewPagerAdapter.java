/*
 * Supplies the two pages of a ViewPager. Position 1 builds a LockScreenLayout from XML and opens
 * it, and any other position adds a plain empty View to the container. destroyItem undoes
 * whichever page was built: it closes the layout or removes the view. isViewFromObject can compare
 * by identity because each page object is its own view.
 */
package com.sytenia.note9lockscreen.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.note9lockscreen.layouts.LockScreenLayout;

/**
 * The two pages of GeneralService's lock view: page 0 is an empty page over the blurred wallpaper,
 * page 1 (the starting page) is the lock screen itself, LockScreenLayout.
 */
public class LockScreenViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    public LockScreenViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only position 1 gets the lock layout. getLayoutFromXml is handed the container, and
        // unlike the empty page below, this method does not add the layout itself.
        if (position == 1) {
            LockScreenLayout layout = LockScreenLayout.getLayoutFromXml(mContext, container);
            layout.openLayout();
            return layout;
        }
        View page = new View(mContext);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The lock layout is closed, and this method does not remove it from the container.
        if (object instanceof LockScreenLayout) {
            ((LockScreenLayout) object).closeLayout();
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is itself the page view, so reference equality is enough.
        return view == object;
    }
}
