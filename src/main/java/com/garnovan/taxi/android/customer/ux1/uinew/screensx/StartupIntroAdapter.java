/*
 * Supplies the startup intro pager with pages described by four parallel resource arrays: page
 * layouts, header texts, footer texts and images. The constructor copies the resource ids out of
 * the typed arrays and recycles them. Each page view is inflated on its first instantiateItem and
 * cached in pages, so later visits reuse the same view instance. The header array's length sets
 * the page count.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;

public class StartupIntroAdapter extends PagerAdapter {

    private Context context;
    /**
     * View cache indexed by position; an entry is null until its page is first instantiated and is
     * kept after destroyItem.
     */
    private View[] pages;

    private int[] pageIds;
    private int[] pageHeaderIds;
    private int[] pageFooterIds;
    private int[] pageImageIds;

    public StartupIntroAdapter(Context ctx) {
        this.context = ctx;

        final TypedArray array_pages = ctx.getResources().obtainTypedArray(R.array.array_temp_intro_pages);
        final TypedArray array_headers = ctx.getResources().obtainTypedArray(R.array.array_temp_intro_headers);
        final TypedArray array_footers = ctx.getResources().obtainTypedArray(R.array.array_temp_intro_footers);
        final TypedArray array_images = ctx.getResources().obtainTypedArray(R.array.array_temp_intro_images);

        // The header array sets the count. The page-layout array must hold at least as many
        // entries, because it is indexed without the length check the other three get.
        int len = array_headers.length();
        pages = new View[len];
        pageIds = new int[len];
        pageHeaderIds = new int[len];
        pageFooterIds = new int[len];
        pageImageIds = new int[len];

        for (int i = 0; i < len; i++) {
            pageIds[i] = array_pages.getResourceId(i, 0);
            // A shorter array yields 0 for the missing positions. For example, four headers and
            // two images give pages 2 and 3 image id 0.
            pageHeaderIds[i] = (i < array_headers.length()) ? array_headers.getResourceId(i, 0) : 0;
            pageFooterIds[i] = (i < array_footers.length()) ? array_footers.getResourceId(i, 0) : 0;
            pageImageIds[i] = (i < array_images.length()) ? array_images.getResourceId(i, 0) : 0;
        }
        // Safe to recycle here because every id has already been copied into the int arrays.
        array_pages.recycle();
        array_headers.recycle();
        array_footers.recycle();
        array_images.recycle();
    }

    private View createView(int pos) {
        // Cached views are returned as-is, so header, footer and image are bound only once per
        // page.
        if (pages[pos] != null) return pages[pos];

        View view = LayoutInflater.from(context).inflate(pageIds[pos], null);
        // A 0 id, from a missing array entry, leaves that view with whatever its layout defines.
        if (pageHeaderIds[pos] > 0) ((TextView) view.findViewById(R.id.textViewHeader)).setText(pageHeaderIds[pos]);
        if (pageFooterIds[pos] > 0) ((TextView) view.findViewById(R.id.textViewFooter)).setText(pageFooterIds[pos]);
        if (pageImageIds[pos] > 0) ((ImageView) view.findViewById(R.id.imageViewSlide)).setImageResource(pageImageIds[pos]);

        pages[pos] = view;
        return pages[pos];
    }

    /**
     * Only detaches the view from the pager; the cached instance in pages stays and is re-added by
     * instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int pos) {
        createView(pos);
        ((ViewPager)collection).addView(pages[pos], 0);
        // The page view itself is the key object, which isViewFromObject matches by identity.
        return pages[pos];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==((View)object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved, and restoreState ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
