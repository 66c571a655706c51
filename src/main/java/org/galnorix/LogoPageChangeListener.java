/*
 * Page listener for the splash pager whose three callbacks are all empty, so page scrolling and
 * selection trigger nothing. It keeps the LogoActivity it was given.
 */
package org.galnorix;

import android.support.v4.view.ViewPager;

final class LogoPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final LogoActivity activity;
	
	LogoPageChangeListener(final LogoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(final int position) {
	}
	
	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}
	
	@Override
	public final void onPageSelected(final int page) {
	}
}
