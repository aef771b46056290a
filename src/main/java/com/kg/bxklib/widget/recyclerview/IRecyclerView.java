package com.kg.bxklib.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter it is given is wrapped so that a
 * refresh header is the first row and a load-more footer the last.
 * <p>
 * Refresh: with refresh enabled, a downward drag while the list is at its top pulls the header
 * open (half the finger distance); released at the header's full height or more, the header stays
 * open showing "refreshing" and OnRefreshListener.onRefresh() is called. setRefreshing(false)
 * closes it. Load more: when scrolling stops (state idle) with the list at its end, load-more
 * enabled and the footer neither LOADING nor THE_END, OnLoadMoreListener.onLoadMore(footer) is
 * called; the listener sets the footer's status.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * The lowest int values are used so these types cannot clash with the wrapped adapter's view
     * types.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * There is one view each, shared by every holder made for its type; the wrapper has exactly
     * one header row and one footer row.
     */
    private final TextView refreshHeader;
    private final LoadMoreFooterView loadMoreFooter;
    /** Height of the open header, also the pull needed to start a refresh. */
    private final int refreshHeight;

    /**
     * All start false, so pulling and load-more do nothing until they are enabled.
     */
    private boolean refreshEnabled, loadMoreEnabled, refreshing;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * lastY is the finger's Y at the last event seen. pull is the header's open height in px.
     */
    private float lastY, pull;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 56 dp, e.g. 112 px at density 2.
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(Color.GRAY);
        // It starts 1px high, the closed height that setPull keeps.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1));
        loadMoreFooter = new LoadMoreFooterView(context);
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Opens the header in its refreshing state, or closes it; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        // This is set before setPull so the header shows the refreshing text.
        this.refreshing = refreshing;
        setPull(refreshing ? refreshHeight : 0);
    }

    public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        loadMoreFooter.setStatus(status);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must not be null, because the wrapper registers an observer on it at once.
        // List positions are the given adapter's plus one.
        super.setAdapter(new WrapperAdapter(adapter));
    }

    private void setPull(float pull) {
        this.pull = pull;
        // The refreshing text wins over the pull texts. At refreshHeight or beyond, the release
        // prompt shows.
        refreshHeader.setText(refreshing ? "正在刷新…" : pull >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        // Closed, the header keeps 1px: a row of no height counts as not visible, and the list
        // would then not know it is at its top (canScrollVertically).
        refreshHeader.getLayoutParams().height = Math.max(1, (int) pull);
        refreshHeader.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This keeps lastY current while events go to children, so the first dy in onTouchEvent
        // starts from the latest position.
        lastY = e.getY();
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // dy is the move since the last event, positive when the finger goes down.
        float dy = e.getY() - lastY;
        lastY = e.getY();
        int action = e.getActionMasked();
        // A pull goes on while the header is open, or starts on a downward move with the list
        // already at its top. There is no pulling while refreshing.
        if (action == MotionEvent.ACTION_MOVE && refreshEnabled && !refreshing
                && (pull > 0 || (dy > 0 && !canScrollVertically(-1)))) {
            // The header opens by half the finger distance: a 112 px drag opens it 56 px. Pushing
            // back up closes it, never below 0.
            setPull(Math.max(0, pull + dy / 2));
            if (pull == 0) {
                // Header closed again: the list takes the gesture over from here.
                superTouch(e, MotionEvent.ACTION_DOWN);
            }
            // The event is consumed, so the list does not scroll while the header follows the
            // finger.
            return true;
        }
        // This ends a pull in progress. Only ACTION_UP can start a refresh; a cancel always closes
        // the header.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pull > 0 && !refreshing) {
            if (action == MotionEvent.ACTION_UP && pull >= refreshHeight) {
                // The header stays open at refreshHeight until setRefreshing(false).
                setRefreshing(true);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            } else {
                setPull(0);
            }
            // The list saw only part of this gesture: end it without a fling.
            superTouch(e, MotionEvent.ACTION_CANCEL);
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void superTouch(MotionEvent e, int action) {
        // A copy is used so the event passed in keeps its own action; the copy is recycled once
        // used.
        MotionEvent copy = MotionEvent.obtain(e);
        copy.setAction(action);
        super.onTouchEvent(copy);
        copy.recycle();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LoadMoreFooterView.Status status = loadMoreFooter.getStatus();
        // Load-more runs only once scrolling rests at the end. The LOADING and THE_END checks stop
        // a new request while one runs or after the last page.
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && onLoadMoreListener != null
                && status != LoadMoreFooterView.Status.LOADING && status != LoadMoreFooterView.Status.THE_END
                && !canScrollVertically(1)) {
            // Until the listener sets LOADING or THE_END, every further stop at the end calls it
            // again.
            onLoadMoreListener.onLoadMore(loadMoreFooter);
        }
    }

    /** Puts the header and footer rows around the given adapter's items, passing its changes on. */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Every change the inner adapter reports is passed on, shifted by one for the header
            // row.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // There are always two more rows than the inner adapter has: the header at 0 and the
            // footer last. This holds even when the inner list is empty.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            // With an empty inner list the footer is at position 1.
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            // Inner positions are one less, because of the header.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // An anonymous subclass is needed because ViewHolder is abstract.
                return new ViewHolder(refreshHeader) {
                };
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new ViewHolder(loadMoreFooter) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Own rows never reach the inner adapter. Their look comes from setPull and setStatus.
            if (!isOwnRow(holder)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isOwnRow(holder)) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // This is passed on so the inner adapter's attach hooks, such as adding a decoration,
            // still run.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!isOwnRow(holder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isOwnRow(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isOwnRow(holder)) {
                adapter.onViewRecycled(holder);
            }
        }

        /**
         * Own rows are known by their view, since the header and footer are single shared views.
         */
        private boolean isOwnRow(ViewHolder holder) {
            return holder.itemView == refreshHeader || holder.itemView == loadMoreFooter;
        }
    }
}
