/*
 * A vertical LinearLayout with a header LoadingLayout, a FrameLayout holding the subclass's
 * refreshable view, and a footer LoadingLayout that is added only when the mode includes pull-up.
 * Touch handling moves through three states: PULL_TO_REFRESH while the pull is short,
 * RELEASE_TO_REFRESH once the scroll passes the header height, and REFRESHING after release, when
 * the listener is called. Subclasses provide the view and say when it sits at its top or bottom.
 * onRefreshComplete is what leaves REFRESHING; until then, with scroll disabling on, every touch
 * is swallowed.
 */
package com.jalrarix.core.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalrarix.core.view.pulltorefresh.internal.LoadingLayout;
import com.jalrarix.zxh.R;

/**
 * Vertical [header][refreshable view][footer] layout. Negative padding keeps header and footer
 * off-screen; pulling scrolls them in and a release past their height starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onHeaderRefresh();

		void onFooterRefresh();
	}

	/** Modes, the values of the pullmode attribute. */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	/**
	 * Modes are bit flags and MODE_BOTH is 1|2, so the code tests them with & rather than by
	 * equality.
	 */
	public static final int MODE_PULL_UP_TO_REFRESH = 2;
	public static final int MODE_BOTH = 3;

	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	/**
	 * The content scrolls by half the finger's distance.
	 */
	static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	protected FrameLayout mRefreshableViewHolder;
	protected LoadingLayout mHeaderLayout;
	protected LoadingLayout mFooterLayout;
	protected int mMode = MODE_PULL_DOWN_TO_REFRESH;
	/** The direction of the current pull or refresh. */
	protected int mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
	/**
	 * Header and footer height in pixels, which is also the pull a release must exceed and the
	 * scroll offset held while refreshing.
	 */
	protected int mHeaderHeight;

	private int mState = PULL_TO_REFRESH;
	private int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsBeingDragged;
	private boolean mPullToRefreshEnabled = true;
	private boolean mDisableScrollingWhileRefreshing = true;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh);
		// The pullmode attribute overrides the mode, and without it the constructor's value stays.
		mMode = a.getInteger(R.styleable.PullToRefresh_pullmode, mMode);

		// This runs from the base constructor, so subclass field initializers have not run yet
		// when it is called.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewHolder = new FrameLayout(context);
		mRefreshableViewHolder.addView(mRefreshableView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A height of 0 with weight 1 gives the holder all the space the header and footer leave.
		addView(mRefreshableViewHolder, new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f));

		// 60dp rounded to pixels: at density 1.5 this is 90px.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
		mHeaderLayout = new LoadingLayout(context, true, mHeaderHeight);
		mFooterLayout = new LoadingLayout(context, false, mHeaderHeight);
		// The header goes at index 0, above the holder; the footer is added last by
		// updateUIForMode.
		addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				mHeaderHeight));
		if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			int color = a.getColor(R.styleable.PullToRefresh_headerTextColor, 0);
			mHeaderLayout.setTextColor(color);
			mFooterLayout.setTextColor(color);
		}
		if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			mHeaderLayout.setBackground(a
					.getDrawable(R.styleable.PullToRefresh_headerBackground));
			mFooterLayout.setBackground(a
					.getDrawable(R.styleable.PullToRefresh_headerBackground));
		}
		if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			mRefreshableView.setBackground(a
					.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
		}
		a.recycle();
		updateUIForMode();
	}

	protected abstract T createRefreshableView(Context context,
			AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 1 pulls down from the top, 2 pulls up from the bottom, 3 both; the footer is shown for 2 and 3. */
	public void setmMode(int mode) {
		mMode = mode;
		updateUIForMode();
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
	}

	public void setDisableScrollingWhileRefreshing(boolean disable) {
		mDisableScrollingWhileRefreshing = disable;
	}

	/** Hides header and footer and returns them to the pull state. */
	public void onRefreshComplete() {
		// Both layouts are reset because either may be showing; scrolling back to 0 hides them
		// behind the padding again.
		mState = PULL_TO_REFRESH;
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		scrollTo(0, 0);
	}

	/** Shows the header as refreshing without calling the listener. */
	protected void setHeaderRefreshingInternal(boolean doScroll) {
		mState = REFRESHING;
		// Marks the refresh as a downward one, as a header pull would.
		mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
		mHeaderLayout.refreshing();
		if (doScroll) {
			scrollTo(0, -mHeaderHeight);
		}
	}

	private void updateUIForMode() {
		// Removing the footer first means repeated mode changes leave at most one footer.
		removeView(mFooterLayout);
		if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0) {
			addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
					mHeaderHeight));
			// Negative padding of one header height at each end pushes header and footer out of
			// view; a negative scroll y brings the header in, a positive one the footer.
			setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
		} else {
			setPadding(0, -mHeaderHeight, 0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mPullToRefreshEnabled) {
			return false;
		}
		// While refreshing with scroll disabling on, the whole gesture is taken away from the
		// child.
		if (mState == REFRESHING && mDisableScrollingWhileRefreshing) {
			return true;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// Up or cancel ends any drag and leaves the event to the child.
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(ev);
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			checkDragStart(ev);
		}
		// Once a drag starts, returning true sends the rest of the gesture to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPullToRefreshEnabled) {
			return false;
		}
		if (mState == REFRESHING && mDisableScrollingWhileRefreshing) {
			return true;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			// Taking DOWN keeps the later events of a gesture no child claimed coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(ev);
			}
			if (mIsBeingDragged) {
				mLastMotionY = ev.getY();
				pullEvent();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == RELEASE_TO_REFRESH) {
					startRefresh();
				} else {
					// A release short of the threshold springs back to 0.
					scrollTo(0, 0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void onDown(MotionEvent ev) {
		mLastMotionY = mInitialMotionY = ev.getY();
		mLastMotionX = ev.getX();
		mIsBeingDragged = false;
	}

	private void checkDragStart(MotionEvent ev) {
		if (mState == REFRESHING) {
			return;
		}
		float dy = ev.getY() - mLastMotionY;
		// Until a drag starts, both moves are measured from the down point; the vertical move must
		// beat the touch slop and also the horizontal move.
		if (Math.abs(dy) <= mTouchSlop
				|| Math.abs(dy) <= Math.abs(ev.getX() - mLastMotionX)) {
			return;
		}
		// The direction picks the end: a downward move needs pull-down in the mode and a view at
		// its top, an upward move needs pull-up and a view at its bottom.
		if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0 && dy > 0
				&& isReadyForPullDown()) {
			mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
			mIsBeingDragged = true;
		} else if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0 && dy < 0
				&& isReadyForPullUp()) {
			mCurrentMode = MODE_PULL_UP_TO_REFRESH;
			mIsBeingDragged = true;
		}
	}

	private void pullEvent() {
		// distance is positive when the finger moved up; pull-down keeps only negative values, so
		// a finger 300px down gives distance -300 and scroll -150, bringing the header in, while
		// pull-up keeps only positive values for the footer.
		float distance = mInitialMotionY - mLastMotionY;
		int scroll = mCurrentMode == MODE_PULL_UP_TO_REFRESH ? Math.round(Math
				.max(distance, 0) / FRICTION) : Math.round(Math.min(distance,
				0) / FRICTION);
		scrollTo(0, scroll);
		LoadingLayout layout = mCurrentMode == MODE_PULL_UP_TO_REFRESH ? mFooterLayout
				: mHeaderLayout;
		// The state flips both ways as the pull crosses the header height, so dragging back
		// cancels the release; with a 90px header, scroll -100 means release and -80 means pull
		// again.
		if (mState == PULL_TO_REFRESH && Math.abs(scroll) > mHeaderHeight) {
			mState = RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (mState == RELEASE_TO_REFRESH
				&& Math.abs(scroll) <= mHeaderHeight) {
			mState = PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	private void startRefresh() {
		mState = REFRESHING;
		if (mCurrentMode == MODE_PULL_UP_TO_REFRESH) {
			mFooterLayout.refreshing();
			// Holds the footer, or the header below, fully in view at one header height while
			// refreshing.
			scrollTo(0, mHeaderHeight);
		} else {
			mHeaderLayout.refreshing();
			scrollTo(0, -mHeaderHeight);
		}
		// The listener runs after the layout already shows refreshing, and the caller ends it with
		// onRefreshComplete.
		if (mOnRefreshListener != null) {
			if (mCurrentMode == MODE_PULL_UP_TO_REFRESH) {
				mOnRefreshListener.onFooterRefresh();
			} else {
				mOnRefreshListener.onHeaderRefresh();
			}
		}
	}
}
