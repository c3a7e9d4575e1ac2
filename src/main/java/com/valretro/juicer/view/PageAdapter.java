/*
 * Feeds a pager with fragments described by the PageSpec entries that callers add to the list
 * getPages returns. getItem builds a page's fragment when first needed, through
 * PageSpec.createFragment, and keeps only a weak reference. A fragment that is still alive is
 * handed back; one that has been collected is rebuilt. Only the visible page's fragment is
 * resumed.
 */
package com.valretro.juicer.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {

    private final List<JViewPager.PageSpec> pages = new ArrayList<>();

    public PageAdapter(JViewPager pager, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public List<JViewPager.PageSpec> getPages() {
        return pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        JViewPager.PageSpec page = pages.get(position);
        Fragment fragment = page.fragment == null ? null : page.fragment.get();
        if (fragment == null) {
            fragment = page.createFragment(position, page.title);
            page.fragment = new WeakReference<>(fragment);
        }
        return fragment;
    }
}
