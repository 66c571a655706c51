/*
 * Pager adapter for the splash screen that inflates its pages once in the constructor. The
 * ViewPager then adds and removes those same View objects as needed. Each page's View is itself
 * the key object returned by instantiateItem, which is why isViewFromObject compares by identity.
 */
package org.galnorix;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

final class LogoPagerAdapter extends PagerAdapter {
	public LogoPagerAdapter(final LogoActivity activity) {
		super();
		this.activity = activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent, so instantiateItem can attach it to the pager later. With
		// this single layout, getCount returns 1.
		views.add(inflater.inflate(R.layout.cell_logo_0, null, false));
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(final ViewGroup obj, final int position) {
		obj.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public final void destroyItem(final ViewGroup obj, final int position, final Object object) {
		obj.removeView(views.get(position));
	}
	
	List<View> views = new ArrayList<View>();

	final LogoActivity activity;
}
