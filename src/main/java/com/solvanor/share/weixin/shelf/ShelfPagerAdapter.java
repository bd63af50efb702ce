/*
 * Supplies a fixed number of shelf pages to a ViewPager. Each page is a ShelfPageFragment whose
 * books come from BookShelfManager.getBooks for that page's position.
 */
package com.solvanor.share.weixin.shelf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.solvanor.ui.shelf.BookShelfManager;

public class ShelfPagerAdapter extends FragmentPagerAdapter {
    private final int count;
    private final BookShelfManager shelf;

    public ShelfPagerAdapter(FragmentManager fm, int count, BookShelfManager shelf) {
        super(fm);
        this.count = count;
        this.shelf = shelf;
    }

    @Override
    public Fragment getItem(int position) {
        // Created empty: such a fragment is only usable once instantiateItem has assigned its
        // books.
        return new ShelfPageFragment();
    }

    /** A page's fragment, new or kept by the fragment manager, takes the books of its page. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShelfPageFragment page = (ShelfPageFragment) super.instantiateItem(container, position);
        page.books = shelf.getBooks(position);
        return page;
    }

    @Override
    public int getCount() {
        // count is fixed at construction, so a shelf that grows or shrinks doesn't change the
        // number of pages.
        return count;
    }
}
