/*
 * A ViewPager that builds its own PageAdapter from the hosting FragmentActivity's fragment manager
 * and keeps the page specs in that adapter. It can ignore all touch input so that pages change
 * only through code. Each page is a spec that creates its fragment on demand. addPage can skip
 * notification so that several pages can be added and announced once. The one-argument
 * setCurrentItem follows a configurable smooth-scroll flag, which defaults to true.
 */
package com.valretro.juicer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

/**
 * ViewPager whose swiping can be disabled.
 */
@SuppressWarnings("rawtypes")
public class JViewPager extends ViewPager {

    private PageAdapter adapter;
    private boolean disableScroll;
    private boolean smoothScroll = true;

	public JViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
        // In the layout editor no adapter is created.
        if (isInEditMode()) return;
        // For any other context the adapter stays null until setupAdapter is called, and addPage
        // would throw NullPointerException before then.
        if (context instanceof FragmentActivity) {
            setupAdapter(((FragmentActivity) context).getSupportFragmentManager());
        }
	}

    /**
     * Add a page.
     * @param page page to add
     * @param notify if true, call notifyDataSetChanged
     */
    public void addPage(PageSpec page, boolean notify) {
        adapter.getPages().add(page);
        if (notify) adapter.notifyDataSetChanged();
    }

    public void setupAdapter(FragmentManager fragmentManager) {
        setAdapter(adapter = new PageAdapter(this, fragmentManager));
    }

    @Override
    public PageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled the pager never intercepts, so child views still receive touches but no
        // drag starts.
        if (disableScroll) return false;
        // ignore exceptions thrown by the ViewPager touch handling
        try {
            // Any exception from the superclass touch handling counts as not intercepted.
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {}
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableScroll) return false;
        // ignore exceptions thrown by the ViewPager touch handling
        try {
            // Any exception here is treated as the event not being handled.
            return super.onTouchEvent(event);
        } catch (Exception e) {}
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Routes the one-argument form through the smoothScroll flag instead of the superclass
        // default.
        setCurrentItem(item, smoothScroll);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public static abstract class PageSpec {

        protected String title;
        /**
         * Held weakly, so the spec does not keep its fragment alive after the fragment is
         * released.
         */
        public WeakReference<Fragment> fragment;

        public PageSpec(String title) {
            this.title = title;
        }

        /**
         * position is the page's index in the adapter, and title is the spec's own title.
         */
        public abstract Fragment createFragment(int position, String title);
    }

}
