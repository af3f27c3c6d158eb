/*
 * Draws a centered row of dots, one for each of a ViewPager's pages, and keeps it in step with the
 * pager. setViewPager registers this view as the pager's page listener, so onPageSelected updates
 * mCurrentPage and redraws, and all three listener callbacks are forwarded to an optional outer
 * listener. onMeasure and onDraw both take the page count from the pager's adapter. startAutoPlay
 * posts a Runnable that advances the pager every 3 seconds until the view leaves its window.
 */
package com.cysaro.opensource.view.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：一页一个圆点，当前页的圆点是实心的；startAutoPlay()每隔几秒翻到下一页（最后一页之后回到第一页）
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * In milliseconds, so 3000 gives three seconds between automatic page turns.
	 */
	private static final long AUTO_PLAY_DELAY = 3000;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Index of the filled dot, set from the pager in setViewPager, by setCurrentItem and by
	 * onPageSelected.
	 */
	private int mCurrentPage;

	private float mRadius;
	private Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Handler mHandler = new Handler();
	private Runnable mAutoPlay = new Runnable() {
		@Override
		public void run() {
			// Without a pager or adapter, the loop ends here without reposting itself, and
			// startAutoPlay must be called again to restart it.
			if (mViewPager == null || mViewPager.getAdapter() == null) {
				return;
			}
			int count = mViewPager.getAdapter().getCount();
			if (count > 0) {
				// Wraps at the end: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
				setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
			}
			// Reposts itself, so the loop runs until removeCallbacks stops it.
			mHandler.postDelayed(this, AUTO_PLAY_DELAY);
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp in pixels, so on a density-2 screen the radius is 6 px.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage.setStyle(Paint.Style.FILL);
		// Unselected dots are white with alpha 0x88, about half opaque; the current dot uses
		// opaque white.
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	/**
	 * 每隔几秒翻到下一页，直到指示器离开窗口
	 */
	public void startAutoPlay() {
		// Removing the callback first keeps repeated calls from stacking several loops, which
		// would turn pages faster.
		mHandler.removeCallbacks(mAutoPlay);
		mHandler.postDelayed(mAutoPlay, AUTO_PLAY_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop so the Handler no longer holds this view and its pager once the view is
		// gone.
		mHandler.removeCallbacks(mAutoPlay);
		super.onDetachedFromWindow();
	}

	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Centers are 3 radii apart, leaving a gap of one radius between neighboring dots.
		float distance = mRadius * 3;
		// Chosen so the row of centers sits in the middle: with width 100, no padding, radius 6
		// and 3 dots, distance is 18 and left is (100 - 36) / 2 = 32, giving centers at 32, 50 and
		// 68.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - distance
						* (count - 1)) / 2f;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * distance, cy, mRadius,
					i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Asks for 3 radii per dot plus padding, and the +1 keeps the truncating int cast from
		// losing a pixel: 4 dots of radius 6 need 73 px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 3
				* mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		// resolveSize lets an exact or smaller size from the parent override these wanted sizes.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			// Unregistering from the old pager stops it from moving the dots after a switch.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// Remeasures because the dot count, and so the width, may change with the new pager.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// setViewPager must have been called first. The pager moves and the filled dot updates
		// right away, without waiting for a page-change callback.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// requestLayout handles a changed count and invalidate forces a redraw even when the size
		// stays the same.
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The dot index changes before the outer listener is called, so that listener already sees
		// the new current page here.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
