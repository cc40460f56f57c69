/*
 * Supplies the help pages to a ViewPager from four typed-array resources: page layouts, header
 * strings, footer strings and images. The set used depends on DevConstants.isCorporateAccount. The
 * constructor copies the resource ids into four parallel int arrays and releases the typed arrays.
 * instantiateItem builds a page on demand through createView and adds it to the pager, and
 * destroyItem removes it. The page View itself is the key object that isViewFromObject matches by
 * identity. Nothing is saved or restored across state changes.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.demo;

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

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.V;

public class HelpScreenAdapter extends PagerAdapter {

	private Context context;
	
	private int[] pageIds;
	private int[] pageHeaderIds;
	private int[] pageFooterIds;
	private int[] pageImageIds; // can be 0

	public HelpScreenAdapter(Context ctx) {
		this.context = ctx;

		TypedArray array_pages;
		TypedArray array_headers;
		TypedArray array_footers;
		TypedArray array_images;
		
		if (DevConstants.isCorporateAccount) {
			array_pages = ctx.getResources().obtainTypedArray(UIConfigData.help_corporate_array_pages_resourceId);
			array_headers = ctx.getResources().obtainTypedArray(UIConfigData.help_corporate_array_headers_resourceId);
			array_footers = ctx.getResources().obtainTypedArray(UIConfigData.help_corporate_array_footers_resourceId);
			array_images = ctx.getResources().obtainTypedArray(UIConfigData.help_corporate_array_images_resourceId);
		}
		else {
			array_pages = ctx.getResources().obtainTypedArray(UIConfigData.help_normal_array_pages_resourceId);
			array_headers = ctx.getResources().obtainTypedArray(UIConfigData.help_normal_array_headers_resourceId);
			array_footers = ctx.getResources().obtainTypedArray(UIConfigData.help_normal_array_footers_resourceId);
			array_images = ctx.getResources().obtainTypedArray(UIConfigData.help_normal_array_images_resourceId);
		}

		// The page count comes from the headers array. Headers, footers and images past their own
		// length become 0, so 3 headers with 2 images give 3 pages and pageImageIds[2] = 0.
		int len = array_headers.length();
		pageIds = new int[len];
		pageHeaderIds = new int[len];
		pageFooterIds = new int[len];
		pageImageIds = new int[len];
		
		for(int i = 0; i< len ; i++) {
			pageIds[i] = array_pages.getResourceId(i, 0);
			pageHeaderIds[i] = i < array_headers.length() ? array_headers.getResourceId(i, 0): 0;
			pageFooterIds[i] = i < array_footers.length() ? array_footers.getResourceId(i, 0): 0;
			pageImageIds[i] = i < array_images.length() ? array_images.getResourceId(i, 0): 0;
		}

		// The TypedArrays are recycled once their ids are copied; nothing reads them afterwards.
		array_pages.recycle();
		array_headers.recycle();
		array_footers.recycle();
		array_images.recycle();
	}

	/**
	 * A 0 id leaves that header, footer or image as the inflated layout defines it. The view is
	 * inflated without a parent because instantiateItem attaches it to the pager.
	 */
	private View createView(int pos) {
		View view = LayoutInflater.from(context).inflate(pageIds[pos], null);

		SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();
		
		if (pageHeaderIds[pos] > 0) {
			((TextView)view.findViewById(R.id.textViewHeader)).setText(singletonsHolder.getString.getStringByID(pageHeaderIds[pos]));
		}
		
		if (pageFooterIds[pos] > 0) {
			((TextView)view.findViewById(R.id.textViewFooter)).setText(singletonsHolder.getString.getStringByID(pageFooterIds[pos]));
		}

		if (pageImageIds[pos] > 0) {
			ImageView imageViewSlide = V.findById(view, R.id.imageViewSlide);
			try {
				imageViewSlide.setImageResource(pageImageIds[pos]);
			}
			catch (OutOfMemoryError e) {
				long nn1 = Runtime.getRuntime().freeMemory();
				System.gc();
		        long nn2 = Runtime.getRuntime().freeMemory();
				L.warn(" [OutOfMemoryError] in HelpScreenAdapter.createView [" + pos + "] [before: " + nn1 + ", after: " + nn2 + "]", e);
			}
		}
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int pos) {
		View view = createView(pos);
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
