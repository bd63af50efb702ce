/*
 * ListView that listens to its own scrolling to manage loading. onScroll sets pullEnabled and
 * refreshState, and when the last item comes into view with a loader attached, it asks the loader
 * to fetch more. finishRefresh and finishRefreshError end whichever load refreshState recorded and
 * clear refreshing so the next load can start. An outside scroll listener is kept aside and
 * receives every scroll callback after this view's own handling. Touch handlers record where a
 * drag began and, in state 1, hand the drag to the header view.
 */
package com.solvanor.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private String tag = "RefreshListView";
    /**
     * True from triggerLoad until finishRefresh or finishRefreshError. While it is set, onScroll
     * starts no further load and onTouchEvent ignores drags.
     */
    boolean refreshing = false;
    // 0 idle, 1 pulling the header, 2 bottom reached without a loader, 3 loading from the footer
    private int refreshState = 0;
    private boolean headerEnabled = false;
    private boolean attached = false;
    /**
     * Once set, onScroll starts no loads until setReachedEnd(false) or reset clears it.
     */
    boolean reachedEnd = false;
    private boolean pullEnabled;
    private int touchStartY;
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;
    private OnScrollListener scrollListener;
    private RefreshListLoader loader;
    private RefreshHeaderView headerView;
    private int pendingOffset;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        // Registers with super directly, because the setOnScrollListener override below only
        // stores an outside listener.
        super.setOnScrollListener(this);
    }

    private void triggerLoad() {
        // refreshing is set before the loader call so that scroll callbacks arriving meanwhile
        // don't start a second load.
        refreshing = true;
        loader.loadByScroll(reachedEnd);
    }

    /**
     * Clears scroll and touch state but keeps the attached loader, so a later attachLoader call is
     * still ignored.
     */
    public void reset() {
        this.refreshing = false;
        this.refreshState = 0;
        this.pullEnabled = false;
        this.reachedEnd = false;
        this.touchStartY = 0;
        this.pendingOffset = 0;
        this.totalDeltaX = 0;
        this.totalDeltaY = 0;
        this.lastX = 0;
        this.lastY = 0;
    }

    public void attachLoader(RefreshListLoader loader, RefreshCallback refreshCallback) {
        // Only the first call takes effect; later loaders and callbacks are dropped.
        if (!this.attached) {
            this.attached = true;
            this.loader = loader;
            this.loader.attach(this, refreshCallback, getContext());
        }
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    public void finishRefresh() {
        // The state recorded when the load began decides who is told: the header for a pull, the
        // loader for a footer load. States 0 and 2 only clear refreshing.
        if (this.refreshState == 1) {
            this.headerView.finish();
        } else if (this.refreshState == 3) {
            this.loader.finishLoad();
        }
        this.refreshing = false;
    }

    public void finishRefreshError() {
        if (this.refreshState == 1) {
            this.headerView.finish();
        } else if (refreshState == 3) {
            this.loader.finishLoadError();
        }
        this.refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pullEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    totalDeltaX = 0;
                    totalDeltaY = 0;
                    if (refreshState == 1 || refreshState == 2) {
                        touchStartY = (int) lastY;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = ev.getY();
                    float currentX = ev.getX();
                    float deltaX = Math.abs(currentX - lastX);
                    float deltaY = Math.abs(currentY - lastY);
                    totalDeltaX += deltaX;
                    totalDeltaY += deltaY;
                    lastX = currentX;
                    lastY = currentY;
                    // Motion is summed since the last down. Once the horizontal total exceeds the
                    // vertical, the list stops intercepting so a child can take the gesture; for
                    // example, moves of 10 px across and 4 px down return false.
                    if (totalDeltaY < totalDeltaX) {
                        return false;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A non-empty list whose items all fit on screen counts as ended, so scrolling it starts
        // no load.
        if (attached && !reachedEnd
                && firstVisibleItem == getFirstVisiblePosition()
                && totalItemCount != 0
                && totalItemCount <= visibleItemCount) {
            reachedEnd = true;
        }
        pullEnabled = false;
        if (headerEnabled && firstVisibleItem == 0) {
            pullEnabled = true;
            refreshState = 1;
        } else {
            // Loads only when a loader is attached, the end isn't reached, no load is running, the
            // loader's state isn't 2 and the last item is visible.
            if (attached && !reachedEnd && !refreshing
                    && loader.state != 2
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                pullEnabled = true;
                refreshState = 3;
                triggerLoad();
            } else {
                // Without a loader, state 2 is entered only when the last child is fully shown,
                // meaning its visible rect reaches its full height.
                if (!attached && firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastChild = view.getChildAt(visibleItemCount - 1);
                    if (lastChild != null) {
                        Rect area = new Rect();
                        lastChild.getLocalVisibleRect(area);
                        if (lastChild.getHeight() == area.bottom) {
                            pullEnabled = true;
                            refreshState = 2;
                        }
                    }
                }
            }
        }
        // The outside listener is called after this view has updated its own state.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullEnabled && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (refreshState == 1
                            || refreshState == 2) {
                        // The drag start is taken here so the header's pull distance is measured
                        // from where the finger went down.
                        touchStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (refreshState == 1) {
                        headerView.pull(touchStartY, ev);
                    } else if (refreshState == 2) {
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (refreshState == 1) {
                        headerView.release();
                    } else if (refreshState == 2) {
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }
}
