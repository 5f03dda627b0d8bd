/*
 * An abstract, vertically scrolling ViewGroup that shows one adapter row per child and creates
 * only the rows inside the visible window, reusing detached rows from pools kept per view type.
 * Each scroll goes through onScrollChanged into layoutChildren, which drops rows that left the
 * window, fills gaps below and above, and stacks the children centred horizontally. onLayout and
 * adapter data changes instead rebuild every row from position 0. All touches are intercepted; the
 * static access$ methods expose damped scroll computation, hit testing, pressed-state clearing and
 * spring-back to code outside the instance. While the view is attached, a package broadcast
 * receiver relabels the install buttons on app rows.
 */
package telecom.mdesk.widgetprovider.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Scroller;

import com.belrovio.downloadmgr.base.DownloadBaseManager;

import java.util.HashMap;
import java.util.LinkedList;

import telecom.mdesk.widgetprovider.ColorIds;
import telecom.mdesk.widgetprovider.DrawableIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.StyleableIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

@RemoteViews.RemoteView
public abstract class V2CellAdapterView extends ViewGroup {

	/**
	 * Selects the second argument that both install click listeners pass to downloadApp: -1 when
	 * true, 13 when false.
	 */
	protected boolean preferFront = true;

	private int columnWidth;

	private PinyinUtils viewRecycledListener;

	/**
	 * Read from the styled attributes (default 2) or set by setColumnCount; it is read only in the
	 * columnWidth calculation in onMeasure.
	 */
	private int columnCount;
	private int columnSpace;
	/**
	 * Required: readAttributes uses -1 to mean the attribute is missing and throws in that case.
	 */
	private int rowHeight;
	private int rowSpace;

	// The y pixel offset of the top of the first visible row
	private int hiddenTopHeight = 0;
	/**
	 * Adapter position of child 0, so child i shows position firstVisibleRow + i; the button
	 * refresh and the top fill both rely on this.
	 */
	int firstVisibleRow = 0;
	/**
	 * Adapter position of the last attached child, or -1 before any row has been added.
	 */
	private int lastRowIndex = -1;

	private int measuredWidth;

	EngineMenu adapter;
	DownloadBaseManager<Entity> downloadManager;

	Scroller scroller;

	View pressedView;

	/**
	 * True exactly when an over-scroll listener is set, so listener calls guarded by this flag
	 * never reach a null listener.
	 */
	boolean overScrollEnabled;
	int overScrollBounce;
	float overScrollElastic = 1.0f;
	/**
	 * Set while the scroll position is past either end, and cleared when it re-enters bounds or
	 * the touch is released.
	 */
	boolean isOverScrolling;

	SearchStore overScrollListener;
	CloudManagerCore scrollListener;

	View touchTargetView;

	/**
	 * When true, onLayout skips the rebuild unless the bounds changed. Setters and data changes
	 * set it to false to force one full rebuild, and onLayout then sets it back to true.
	 */
	boolean needsRelayout = true;
	/**
	 * When true, a scroll change does not call layoutChildren.
	 */
	boolean suppressRelayout = false;
	boolean isBeingDragged = false;
	GestureDetector gestureDetector;
	/**
	 * Scratch rectangle reused by every hit test instead of allocating one per call.
	 */
	Rect hitRect = new Rect();

	DataSetObserver dataObserver = new AdapterDataObserver(this);

	BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	/**
	 * Pools of detached rows, keyed by the Integer view type that addAndMeasureView stores in each
	 * row's tag.
	 */
	SparseArray<LinkedList<View>> recycledViews = new SparseArray<LinkedList<View>>();
	HashMap<String, View> viewsByKey = new HashMap<String, View>();

	private OnItemClickListener itemClickListener;

	/**
	 * getMaxScrollOffset multiplies headerPadding and footerPadding by the single-banner and
	 * banner row counts, so in practice they serve as the heights of those rows.
	 */
	private int headerPadding;
	private int footerPadding;

	/**
	 * In the same way, rightPadding and leftPadding serve as the heights of normal and recommend
	 * rows in getMaxScrollOffset.
	 */
	private int rightPadding;
	private int leftPadding;

	/**
	 * readAttributes runs before initView and throws IllegalArgumentException when the row height
	 * attribute is absent, which makes inflation fail.
	 */
	public V2CellAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initView(context);
	}

	public V2CellAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initView(context);
	}

	/**
	 * This constructor has no attributes to read, so every attribute-backed field keeps its Java
	 * default of 0.
	 */
	public V2CellAdapterView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Applies a scroll distance to the given scroll position, damping it while
	 * over-scrolled and clamping it to the over-scroll bounds.
	 */
	static int access$3300(V2CellAdapterView view, int scrollY, float distance) {
		// The allowed range is [-bounce, max + bounce]; for example, a bounce of 50 and a max of
		// 400 give [-50, 450].
		int minScrollY = -view.overScrollBounce;
		int maxScrollOffset = view.getMaxScrollOffset();
		int maxScrollY = maxScrollOffset + view.overScrollBounce;
		// A further pull past the top (scrollY below 0, moving up) is divided by the elastic
		// factor, so an elastic of 2 turns -30 into -15. A move back toward bounds is not damped.
		if (scrollY < 0 && distance < 0.0F) {
			distance /= view.overScrollElastic;
		}
		// Moves further past the bottom get the same damping. The int cast truncates, so a scroll
		// of 100 plus 15.7 gives 115.
		int newScrollY = (int) ((scrollY > maxScrollOffset && distance > 0.0F ? distance
				/ view.overScrollElastic : distance) + scrollY);
		View loadingView = view.getRefreshingLoadingView();
		// While the loading view reports state 4, the range narrows to [-loading view height,
		// max], with no bottom bounce. The bounce clamp below still applies afterwards, so the
		// tighter of the two top bounds wins.
		if (loadingView != null && view.getRefreshingLoadingState() == 4) {
			if (newScrollY < -loadingView.getHeight()) {
				newScrollY = -loadingView.getHeight();
			} else if (newScrollY > maxScrollOffset) {
				newScrollY = maxScrollOffset;
			}
		}
		if (newScrollY < minScrollY) {
			newScrollY = minScrollY;
		} else if (newScrollY > maxScrollY) {
			newScrollY = maxScrollY;
		}
		return newScrollY;
	}

	/**
	 * Depth-first search for the first visible, clickable non-ViewGroup view under the point, with
	 * the point given in rootView's parent coordinates. Each level subtracts the group's left and
	 * top to move the point into that group's space. Children are tried in index order and the
	 * first one that yields a result wins. A ViewGroup itself is never returned, and the result is
	 * null when nothing matches.
	 */
	private View findTouchedView(View rootView, final int rootX,
			final int rootY) {
		View result = null;

		if (rootView instanceof ViewGroup) {
			final ViewGroup rootGroup = (ViewGroup) rootView;
			final int childCount = rootGroup.getChildCount();
			final int x = rootX - rootGroup.getLeft();
			final int y = rootY - rootGroup.getTop();
			for (int i = 0; i < childCount; i++) {
				View child = rootGroup.getChildAt(i);
				if (child.getVisibility() != VISIBLE) {
					continue;
				}

				// The shared rect is rewritten for each child before it is read, so the recursive
				// calls that overwrite it do not disturb this loop.
				final Rect hitRect = this.hitRect;
				child.getHitRect(hitRect);
				if (!hitRect.contains(x, y)) {
					continue;
				}

				result = findTouchedView(child, x, y);
				if (result != null) {
					break;
				}
			}
		} else {
			if (rootView.isClickable()) {
				result = rootView;
			}
		}

		return result;
	}

	/**
	 * Returns the row containing the given point, taking the scroll offset
	 * into account, or null if there is none.
	 */
	static View access$3400(V2CellAdapterView view, int x, int y) {
		int childCount = view.getChildCount();
		Rect hitRect = view.hitRect;
		// getHitRect reports child bounds in content coordinates, so the touch point is shifted by
		// the scroll; a touch at y 100 with scrollY 300 tests content y 400. Only direct children,
		// meaning whole rows, are returned.
		int scrolledX = x + view.getScrollX();
		int scrolledY = y + view.getScrollY();
		for (int i = 0; i < childCount; i++) {
			View child = view.getChildAt(i);
			child.getHitRect(hitRect);
			if (hitRect.contains(scrolledX, scrolledY)) {
				return child;
			}
		}
		return null;
	}

	static View access$3600(V2CellAdapterView view, View rootView, int x, int y) {
		// x and y must be in rootView's parent coordinates.
		return view.findTouchedView(rootView, x, y);
	}

	/**
	 * Fills up space below the current lowest row with more rows of data.
	 */
	private void fillBelow(int nextItemTop) {
		int currentScrollY = getScrollY();
		// Appends rows while the next row's top plus spacing lies above the window bottom and
		// adapter rows remain. For example, with scrollY 0, height 800 and rowSpace 10, a row
		// starting at 795 is not added because 805 is not below 800.
		while (nextItemTop + rowSpace < currentScrollY + getHeight()
				&& lastRowIndex < adapter.getCount() - 1) {
			lastRowIndex += 1;
			int viewType = adapter.getItemViewType(lastRowIndex);
			// A pooled view of the same type is offered to the adapter for reuse; the offer is
			// null when that pool is empty.
			View view = adapter.getView(lastRowIndex,
					obtainRecycledView(viewType),
					this);
			addAndMeasureView(view, 0, viewType);
			// Advances by the height just measured plus the spacing.
			nextItemTop += rowSpace + view.getMeasuredHeight();
		}
	}

	private void initView(Context context) {
		setWillNotDraw(false);
		setVerticalScrollBarEnabled(true);
		// The Scroller supplies the animated positions that computeScroll applies.
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);

		/*
		 * use the shared download manager
		 */
		this.downloadManager = getDownloadManager();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.botique_app_cell_adapter_view);

		// Indexes 0 to 8 are positions in the styleable array. The defaults are 2 columns, 0 for
		// spacing, bounce and paddings, and -1 for the row height.
		columnCount = a.getInt(0, 2);
		columnSpace = a
				.getDimensionPixelSize(
						1, 0);
		rowSpace = a.getDimensionPixelSize(2,
				0);
		rowHeight = a.getDimensionPixelSize(
				3, -1);
		overScrollBounce = a.getDimensionPixelSize(
				8, 0);

		headerPadding = a.getDimensionPixelSize(4, 0);
		footerPadding = a.getDimensionPixelSize(5, 0);
		leftPadding = a.getDimensionPixelSize(6, 0);
		rightPadding = a.getDimensionPixelSize(7, 0);
		// The TypedArray is recycled before the check, so it is released even when the exception
		// is thrown.
		a.recycle();

		if (rowHeight == -1) {
			throw new IllegalArgumentException("row height not specified");
		}
	}

	private void recycleView(View view) {
		// The tag must be the Integer set by addAndMeasureView, or the cast fails. The list for a
		// type is created on first use.
		LinkedList<View> list = recycledViews
				.get((Integer) view.getTag());
		if (list == null) {
			list = new LinkedList<View>();
			recycledViews.put((Integer) view.getTag(), list);
		}
		list.add(view);
		if (viewRecycledListener != null) {
			PinyinUtils listener = viewRecycledListener;
		}
	}

	static void access$3700(V2CellAdapterView view) {
		// Removes the pressed highlight from the last pressed row, if there is one, and forgets
		// that row.
		if (view.pressedView != null) {
			view.pressedView.setPressed(false);
			view.pressedView = null;
		}
	}

	/**
	 * Updates the install buttons of the visible app rows showing the given
	 * package after it has been added, removed or changed.
	 */
	static void access$3800(V2CellAdapterView view, String packageName,
			boolean packageAdded, String versionName, long versionCode) {
		int childCount = view.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Assumes child i shows adapter position firstVisibleRow + i.
			int position = view.firstVisibleRow + i;
			int viewType = view.adapter.getItemViewType(position);
			// Only view types 2 and 3 carry apps. Their item is an array whose first element is
			// the app that the row's button acts on.
			if (viewType == 2 || viewType == 3) {
				V2BoutiqueApp[] apps = (V2BoutiqueApp[]) view.adapter.getItem(position);
				if (apps != null && apps.length > 0 && apps[0].pkg.equals(packageName)) {
					Button button = (Button) view.getChildAt(i)
							.findViewById(ViewIds.v2_boutique_install_button);
					// The download state chooses the label: 3 and 6 show pause, 1 and 2 show
					// downloading, and every other value shows install.
					int state = BoutiqueController.getDownloadState(
							apps[0].pkg, apps[0].vername, apps[0].vercode);
					// On an add or change, state 0 turns the button into a flat, non-clickable
					// installed label. Any other state restores the styled button with a new click
					// listener.
					if (packageAdded) {
						if (state == 0) {
							button.setText(StringIds.boutique_app_appmgrv2_title_installed);
							// Only type 2 rows get the installed-state text colour.
							if (viewType == 2) {
								button.setTextColor(view.getContext().getResources()
										.getColor(ColorIds.v2_botique_app_install_state_text_color));
							}
							button.setBackgroundDrawable(null);
							button.setOnClickListener(null);
						} else {
							if (state != 3 && state != 6) {
								if (state != 2 && state != 1) {
									if (state != 5 && state != 4 && state != 7) {
										button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
									} else {
										button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
									}
								} else {
									button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
								}
							} else {
								button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause);
							}
							// Type 2 rows get white text (-1 as ARGB), the style0 background and
							// the recommended listener. Type 3 rows get the style1 background and
							// the normal listener, which passes a different page value to
							// downloadApp.
							int sourceType = PrefsStore.getSourceType();
							V2BoutiqueApp app = apps[0];
							if (viewType == 2) {
								button.setTextColor(-1);
								button.setBackgroundResource(DrawableIds.v2_boutique_install_button_style0_background);
								button.setOnClickListener(new RecommendedInstallClickListener(view, app, sourceType, button));
							} else {
								button.setBackgroundResource(DrawableIds.v2_boutique_install_button_style1_background);
								button.setOnClickListener(new NormalInstallClickListener(view, app, sourceType, button));
							}
						}
					} else if (apps[0].pkg.equals(packageName) && apps[0].vername.equals(versionName)
							&& apps[0].vercode == versionCode && button.getBackground() != null) {
						if (state != 3 && state != 6) {
							if (state != 2 && state != 1) {
								if (state != 5 && state != 4 && state != 7) {
									button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
								} else {
									button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install);
								}
							} else {
								button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
							}
						} else {
							button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause);
						}
					}
				}
			}
		}
	}

	/**
	 * Retrieves a view from the recycled views map, according to viewType
	 * 
	 * @return a view with matching layout type, or null if none is available
	 */
	private View obtainRecycledView(int viewType) {
		View view = null;
		LinkedList<View> list = recycledViews.get(viewType);
		if (list != null && !list.isEmpty()) {
			// Pooled views are appended at the tail and taken from the head, so the oldest view is
			// reused first.
			view = list.remove();
		}

		return view;
	}

	/**
	 * Tags the row with its view type for later pooling and attaches it without a new layout
	 * request, at index 0 when placeAtTop is 1 and at the end otherwise, then measures it.
	 */
	private void addAndMeasureView(View view, int placeAtTop, int viewType) {
		if (view != null) {
			view.setTag(viewType);
			addViewInLayout(view, (placeAtTop == 1) ? 0 : -1, view.getLayoutParams(), true);
			// Both specs are EXACTLY. The width is the view width minus the horizontal padding,
			// and the height is the row's own layout-params height, so rows need concrete pixel
			// heights. OR-ing in the mode works because modes use only the top two bits; for
			// example, width 720 with 16 px of padding on each side gives 688 | EXACTLY.
			int widthSpec = getWidth() - getPaddingLeft() - getPaddingRight()
					| MeasureSpec.EXACTLY;
			int heightSpec = view.getLayoutParams().height | MeasureSpec.EXACTLY;
			view.measure(widthSpec, heightSpec);
		}
	}

	static boolean access$4100(V2CellAdapterView view) {
		// Makes the next onLayout rebuild even when the bounds are unchanged. The shown caller
		// ignores the false return value.
		view.needsRelayout = false;
		return false;
	}

	static boolean access$4300(V2CellAdapterView view) {
		return view.isScrollOutOfBounds();
	}

	private boolean isScrollOutOfBounds() {
		// With a max of 400, scrollY -5 or 410 is out of bounds, while 0 and 400 are in.
		int scrollY = getScrollY();
		boolean outOfBounds = scrollY < 0 || scrollY > getMaxScrollOffset();
		return outOfBounds;
	}

	private void layoutChildren() {
		// Syncs the attached rows incrementally with the window [scrollY, scrollY + height], then
		// positions every child.
		if (adapter == null) {
			return;
		}

		/*
		 * add first row
		 */
		if (getChildCount() == 0) {
			// The -1 makes fillBelow start at adapter position 0, from the top padding.
			lastRowIndex = -1;
			// Start populating children from the top of the screen..
			fillBelow(getPaddingTop());
		} else {
			int currentScrollY = getScrollY();
			int bottomEdge = currentScrollY + getHeight();
			int childCount = getChildCount();

			// remove all rows that are completely above the top of the view
			View topChild = getChildAt(0);
			// Recycles rows whose bottom lies above the window top, always keeping at least one
			// child as an anchor for the fills below. Each removed height plus spacing is added to
			// hiddenTopHeight so the remaining rows keep their positions.
			while (topChild != null && topChild.getBottom() < currentScrollY
					&& childCount > 1) {
				removeViewInLayout(topChild);
				recycleView(topChild);
				childCount -= 1;
				firstVisibleRow += 1;
				hiddenTopHeight += topChild.getMeasuredHeight() + rowSpace;
				if (childCount > 1) {
					topChild = getChildAt(0);
				} else {
					topChild = null;
				}
			}

			// remove all rows that are completely below the bottom of the view
			View bottomChild = getChildAt(childCount - 1);
			// Mirrors the top pass for rows whose top lies below the window bottom, moving
			// lastRowIndex back so that fillBelow resumes at the right position.
			while (bottomChild != null && bottomChild.getTop() > bottomEdge
					&& childCount > 1) {
				removeViewInLayout(bottomChild);
				recycleView(bottomChild);
				childCount -= 1;
				lastRowIndex -= 1;
				if (childCount > 1) {
					bottomChild = getChildAt(childCount - 1);
				} else {
					bottomChild = null;
				}
			}

			// Let's see if we have a gap at the bottom that needs filling
			View bottomChildRow = getChildAt(getChildCount() - 1);
			fillBelow(bottomChildRow.getBottom());

			// Fill gap at the top of the screen, if we have a gap
			int topEdge = getChildAt(0).getTop();
			int currentScrollY2 = getScrollY();
			// Prepends rows while the gap above child 0 exceeds the spacing and earlier positions
			// exist, shrinking hiddenTopHeight by the same amount. For example, with rowSpace 10,
			// a top at 500 and scrollY 300, inserting a 150 px row moves the top to 340.
			while (topEdge - rowSpace > currentScrollY2
					&& firstVisibleRow > 0) {
				firstVisibleRow -= 1;
				int viewType = adapter.getItemViewType(firstVisibleRow);
				View view = adapter.getView(firstVisibleRow, obtainRecycledView(viewType), this);
				addAndMeasureView(view, 1, viewType);
				int viewHeight = view.getMeasuredHeight();
				topEdge -= viewHeight + rowSpace;
				hiddenTopHeight -= viewHeight + rowSpace;
			}
		}

		// use these for placing children
		int x = 0;
		// Rows are stacked in content coordinates that do not depend on scroll; the view moves by
		// scrollTo, not by moving its children.
		int y = hiddenTopHeight + getPaddingTop();

		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			int childWidth = c.getMeasuredWidth();
			int childHeight = c.getMeasuredHeight();
			/*
			 * to center children in layout
			 */
			x = (getWidth() - childWidth) / 2;
			c.layout(x, y, x + childWidth, y + childHeight);
			y += rowSpace + childHeight;
		}
	}

	/**
	 * Springs back into bounds when the touch ends while over-scrolled.
	 */
	static void access$4700(V2CellAdapterView view) {
		if (view.overScrollEnabled) {
			if (view.isOverScrolling) {
				view.isOverScrolling = false;
				// A listener that returns true takes over the release; otherwise an out-of-bounds
				// position animates back.
				if (!view.overScrollListener.onOverScrollReleased() && view.isScrollOutOfBounds()) {
					view.correctOverScroll();
				}
			}
		} else if (view.isScrollOutOfBounds()) {
			// Without a listener, any out-of-bounds position springs back on release.
			view.correctOverScroll();
		}
	}

	private int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * 获取或者创建一个单例下载管理器。
	 */
	private DownloadBaseManager<Entity> getDownloadManager() {
		DownloadManager manager = DownloadManager
				.getInstance(getContext());
		// Registers this view's finished-job listener on the shared manager and then returns that
		// same instance.
		manager.setOnFinishedJobCountChangedListener(new FinishedJobCountListener(this));
		return DownloadManager.getInstance(getContext());
	}

	private int getMaxScrollOffset() {
		if (adapter == null) {
			return 0;
		} else {
			// Content height comes from row counts times the per-kind heights (each plus
			// rowSpace), so it is known even for rows not yet created; the adapter must be a
			// BoutiqueAdapter or the cast throws. For example, 1 single-banner row at 200, 2
			// recommend rows at 150, 4 normal rows at 100, rowSpace 10 and a content height of 800
			// give 210 + 320 + 440 - 800 = 170.
			final int maxScrollY = (headerPadding + rowSpace) * ((BoutiqueAdapter) adapter).getSingleBannerRowCount() +
												(footerPadding + rowSpace) * ((BoutiqueAdapter) adapter).getBannerRowCount() +
												(leftPadding + rowSpace) * ((BoutiqueAdapter) adapter).getRecommendCount() +
												(rightPadding + rowSpace) * ((BoutiqueAdapter) adapter).getNormalCount() - getContentHeight();
			// Content shorter than the view gives 0, which disables scrolling.
			return (maxScrollY <= 0) ? 0 : maxScrollY;
		}
	}

	/**
	 * Calculates and sets the correct overscroll position
	 */
	public void correctOverScroll() {
		final int currentScrollY = getScrollY();
		final int maxScrollOffset;
		// Animates back to 0 from above the top, or to the max offset from past the end;
		// invalidate makes computeScroll apply the frames. Nothing happens when the position is in
		// bounds.
		if (currentScrollY < 0) {
			scroller.startScroll(getScrollX(), currentScrollY, 0, -currentScrollY);
			invalidate();
		} else if (currentScrollY > (maxScrollOffset = getMaxScrollOffset())) {
			scroller.startScroll(getScrollX(), currentScrollY, 0, maxScrollOffset - currentScrollY);
			invalidate();
		}
	}

	protected final void recycleExtraRows() {
		// Removes trailing rows of types 0 and 1 until it meets an app row (type 2 or 3), runs out
		// of children or lastRowIndex reaches 0, then lets layoutChildren refill the window.
		int childCount = getChildCount();
		while (childCount > 0 && lastRowIndex > 0) {
			View child = getChildAt(childCount - 1);
			int viewType = (Integer) child.getTag();
			if (viewType == 2
					|| viewType == 3) {
				break;
			} else if (viewType == 0
					|| viewType == 1) {
				removeViewInLayout(child);
				recycleView(child);
				childCount -= 1;
				lastRowIndex -= 1;
			}
		}

		layoutChildren();
	}

	@Override
	public void computeScroll() {
		// Each frame the Scroller is running, scrollTo moves the view, which runs onScrollChanged
		// and therefore layoutChildren, and another frame is requested.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			awakenScrollBars();
			invalidate();
		} else {
			if (scrollListener != null) {
				CloudManagerCore listener = scrollListener;
			}
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		// The range is the full content height (max offset plus visible content height), or 0 when
		// the content fits.
		int maxScrollOffset = getMaxScrollOffset();
		return (maxScrollOffset > 0) ? (maxScrollOffset + getContentHeight())
				: 0;
	}

	public EngineMenu getAdapter() {
		return adapter;
	}

	public int getLastItemPosition() {
		// One past the last attached row's adapter position, or 0 before any row has been added.
		return lastRowIndex + 1;
	}

	public int getOverScrollBounce() {
		return overScrollBounce;
	}

	/**
	 * A value of 4 makes the scroll computation limit the top over-scroll to the loading view's
	 * height.
	 */
	protected abstract int getRefreshingLoadingState();

	/**
	 * May return null, in which case no loading-view limit applies.
	 */
	protected abstract View getRefreshingLoadingView();

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Package broadcasts carry a package: URI, so the data scheme is required for the filter
		// to match. This registration is paired with the unregister in onDetachedFromWindow.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		intentFilter.addDataScheme("package");
		getContext().registerReceiver(packageReceiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(packageReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claims every touch, so gestures reach this view's onTouchEvent rather than the rows.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Performs a full rebuild: every child is pooled and detached, the tracking resets, and
		// rows are created again from position 0. The rebuild is skipped when needsRelayout is
		// true and the bounds did not change.
		if (needsRelayout) {
			if (!changed) {
				return;
			}
		}

		// Go through the children and recycle them
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			recycleView(getChildAt(i));
		}

		// Clear all child position info
		removeAllViewsInLayout();

		// Reset tracked values, then rebuild from top
		hiddenTopHeight = 0;
		firstVisibleRow = 0;

		layoutChildren();
		// Re-arms the skip, so later passes with unchanged bounds keep the current rows.
		needsRelayout = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		// The view requires exact or at-most sizes; an unbounded dimension, such as one from a
		// scrolling parent, throws.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"CellAdapterView cannot have UNSPECIFIED dimensions");
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		// For example, width 720, no padding, columnSpace 20 and 2 columns give (720 - 20) / 2 =
		// 350.
		columnWidth = (measuredWidth - getPaddingLeft() - getPaddingRight() - columnSpace
				* (columnCount - 1)) / columnCount;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		/*
		 * notify the over-scroll listener
		 */
		if (overScrollEnabled) {
			final int maxScrollY = getMaxScrollOffset();
			// Starting from outside bounds marks an over-scroll in progress.
			if (oldt < 0 || oldt > maxScrollY) {
				isOverScrolling = true;
			}
			// The top over-scroll is reported as a positive distance (t of -50 gives 50), and 0 is
			// reported once the position returns. Distance past the bottom is reported beyond the
			// max. onOverScrollFinished fires once when the position re-enters bounds from an
			// over-scrolled state.
			if (t < 0) {
				overScrollListener.onOverScroll(true,
						(-t));
				isOverScrolling = true;
			} else if (t >= 0 && oldt < 0) {
				overScrollListener.onOverScroll(true,
						0);
				isOverScrolling = false;
			} else if (t > maxScrollY) {
				overScrollListener.onOverScroll(false,
						(t - maxScrollY));
				isOverScrolling = true;
			} else {
				if (isOverScrolling) {
					isOverScrolling = false;
					overScrollListener
							.onOverScrollFinished();
				}
			}
		}

		// Every actual vertical move re-syncs the rows with the new window unless relayout is
		// suppressed.
		if (oldt != t && !suppressRelayout) {
			/*
			 * Adapter-backed view's answer to synchronized scrolling strategy
			 */
			layoutChildren();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean retValue;
		// While locked, the gesture detector is not fed and the event is not consumed.
		if (touchLocked) {
			retValue = false;
		} else {
			retValue = gestureDetector.onTouchEvent(ev);

			int action = ev.getAction();
			// Release handling runs on every UP, and on CANCEL only when the detector did not
			// handle the event; its result is OR-ed into the return value.
			if ((!retValue && action == MotionEvent.ACTION_CANCEL)
					|| action == MotionEvent.ACTION_UP) {
				retValue |= gestureListener.onTouchReleased();
			}
		}
		return retValue;
	}

	/**
	 * Moves the data observer from the old adapter to the new one (only for BaseListAdapter, which
	 * exposes its observable), then clears the rows so the next layout rebuilds them. Setting the
	 * same adapter again does nothing.
	 */
	public void setAdapter(EngineMenu adapter) {
		if (this.adapter != adapter) {
			if (this.adapter != null) {

				if (this.adapter instanceof BaseListAdapter) {
					((BaseListAdapter) (this.adapter)).dataSetObservable
							.unregisterObserver(dataObserver);
				}
			}

			this.adapter = adapter;
			if (this.adapter != null) {

				if (this.adapter instanceof BaseListAdapter) {
					((BaseListAdapter) (this.adapter)).dataSetObservable
							.registerObserver(dataObserver);
				}
			}

			dataObserver.onInvalidated();
		}
	}

	/**
	 * Each layout setter sets needsRelayout to false so that the requested layout rebuilds the
	 * rows even though the bounds stay the same.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		needsRelayout = false;
		requestLayout();
	}

	public void setColumnSpace(int columnSpace) {
		this.columnSpace = columnSpace;
		needsRelayout = false;
		requestLayout();
	}

	private boolean touchLocked;

	public void setLockTouch(boolean locked) {
		touchLocked = locked;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnScrollListener(CloudManagerCore listener) {
		scrollListener = listener;
	}

	public void setOnViewRecycledListener(
			PinyinUtils listener) {
		viewRecycledListener = listener;
	}

	public void setOverScrollElastic(float elastic) {
		overScrollElastic = elastic;
	}

	/**
	 * Passing null turns off over-scroll reporting, but the damping and bounce range in the scroll
	 * computation still apply.
	 */
	public void setOverScrollListener(SearchStore listener) {
		overScrollListener = listener;
		overScrollEnabled = listener != null;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
		needsRelayout = false;
		requestLayout();
	}

	public void setRowSpace(int rowSpace) {
		this.rowSpace = rowSpace;
		needsRelayout = false;
		requestLayout();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView hands it to the GestureDetector.
	 */
	QListener gestureListener = new QListener(
			this);

	/** An app was installed or removed: the rows showing it change their button. */
	static final class PackageChangeReceiver extends BroadcastReceiver {
		final V2CellAdapterView view;

		PackageChangeReceiver(V2CellAdapterView view) {
			this.view = view;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a data URI has no package name and is ignored.
			if (intent.getData() == null) {
				return;
			}
			String packageName = intent.getData().getSchemeSpecificPart();
			// Added and changed both count as added; a package that cannot be looked up is treated
			// as removed.
			boolean added = !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
			String versionName = null;
			long versionCode = -1;
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
				versionName = info.versionName;
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				added = false;
			}
			V2CellAdapterView.access$3800(view, packageName, added, versionName, versionCode);
		}
	}

	/** The adapter's rows changed: the rows are built again at the next layout. */
	static final class AdapterDataObserver extends DataSetObserver {
		final V2CellAdapterView view;

		AdapterDataObserver(V2CellAdapterView view) {
			this.view = view;
		}

		@Override
		public void onChanged() {
			// Drops all rows without pooling them and restarts at position 0. access$4100 then
			// makes the requested layout rebuild despite unchanged bounds.
			view.removeAllViewsInLayout();
			view.firstVisibleRow = 0;
			V2CellAdapterView.access$4100(view);
			view.requestLayout();
			view.invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidation is handled the same way as a change.
			onChanged();
		}
	}

	/**
	 * Install button of a type 2 row: it starts the download with page value 10001 and relabels
	 * the button as downloading only when the download was added.
	 */
	static final class RecommendedInstallClickListener implements
			View.OnClickListener {

		final Button button;

		final V2BoutiqueApp app;

		final int sourceType;

		final V2CellAdapterView adapterView;

		RecommendedInstallClickListener(V2CellAdapterView adapterview,
				V2BoutiqueApp v2boutiqueapp, int i, Button button1) {
			adapterView = adapterview;
			app = v2boutiqueapp;
			sourceType = i;
			button = button1;
		}

		@Override
		public final void onClick(View view) {
			if ((adapterView.preferFront
					? BoutiqueController.getInstance().downloadApp(
							adapterView.getContext(), app, -1, sourceType,
							10001)
					: BoutiqueController.getInstance().downloadApp(
							adapterView.getContext(), app, 13, sourceType,
							10001)).isAddedSucceed)
				button
						.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
		}
	}

	/** The install button of a normal app row: starts its download (click page 10000). */
	static final class NormalInstallClickListener implements View.OnClickListener {
		final V2CellAdapterView adapterView;
		final V2BoutiqueApp app;
		final int sourceType;
		final Button button;

		NormalInstallClickListener(V2CellAdapterView adapterView, V2BoutiqueApp app, int sourceType, Button button) {
			this.adapterView = adapterView;
			this.app = app;
			this.sourceType = sourceType;
			this.button = button;
		}

		@Override
		public void onClick(View view) {
			// Uses the same preferFront choice as the recommended listener.
			int tag = adapterView.preferFront ? -1 : 13;
			if (BoutiqueController.getInstance().downloadApp(adapterView.getContext(), app, tag, sourceType, 10000).isAddedSucceed) {
				button.setText(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
			}
		}
	}
}
