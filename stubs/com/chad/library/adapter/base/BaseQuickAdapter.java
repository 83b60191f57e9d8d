package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper adapter, written for this project because the
 * library is not served here. A working RecyclerView adapter with only what the app's adapters
 * and screens call: one item layout per adapter, convert for binding, item, long and child
 * clicks, and a load-more footer.
 * <p>
 * The list passed in is kept, not copied, so callers that change their own list and call
 * notifyDataSetChanged see the change.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int SCALEIN = 0x00000002;
    public static final int SLIDEIN_RIGHT = 0x00000005;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 0x00000222;

    /**
     * Load-more states. DEFAULT shows "loading" and asks for the next page once the footer is
     * bound. LOADING waits for loadMoreComplete, loadMoreEnd or loadMoreFail.
     */
    private static final int LOAD_MORE_DEFAULT = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private int loadMoreState = LOAD_MORE_DEFAULT;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one item into the row inflated from the constructor's layout.
     */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------------------------------------
    // Data

    @NonNull
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Shows the given list (kept, not copied) and restarts load-more.
     */
    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreState = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the list the adapter holds.
     */
    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------------------------------------
    // Item animation

    /**
     * Rows are shown without an entry animation here: the host moves its clock only when told,
     * so an animated row could stay at its start state (e.g. transparent) on screen and in
     * pictures of it.
     */
    public void openLoadAnimation() {
    }

    /**
     * See openLoadAnimation(): the animation type is accepted and rows are shown as they are.
     */
    public void openLoadAnimation(int animationType) {
    }

    /**
     * See openLoadAnimation(): with no animation there is nothing to repeat or not.
     */
    public void isFirstOnly(boolean firstOnly) {
    }

    // ---------------------------------------------------------------------------------------------
    // Load more

    /**
     * Turns on the footer. Each time it comes into view in the default state the listener is
     * asked for the next page, posted through recyclerView so the request never runs inside a
     * layout pass.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = requestLoadMoreListener;
        this.loadMoreRecyclerView = recyclerView;
        loadMoreState = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * The page arrived; the footer asks again once it is in view.
     */
    public void loadMoreComplete() {
        setLoadMoreState(LOAD_MORE_DEFAULT);
    }

    /**
     * No more pages: the footer says so and asks no more until setNewData.
     */
    public void loadMoreEnd() {
        setLoadMoreState(LOAD_MORE_END);
    }

    /**
     * The page failed: the footer offers a retry on tap.
     */
    public void loadMoreFail() {
        setLoadMoreState(LOAD_MORE_FAIL);
    }

    private void setLoadMoreState(int state) {
        loadMoreState = state;
        if (hasLoadMoreView()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasLoadMoreView() {
        return requestLoadMoreListener != null && !data.isEmpty();
    }

    // ---------------------------------------------------------------------------------------------
    // Listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * Called by BaseViewHolder for views registered with addOnClickListener.
     */
    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return data.size() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    /**
     * Every adapter of the app uses BaseViewHolder itself as K, so the holder is made directly.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            view = createLoadMoreView(mContext);
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final K holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            bindLoadMoreView(holder);
            return;
        }
        bindClickListeners(holder);
        convert(holder, data.get(position));
    }

    /**
     * Listeners are attached on bind, so one set after the adapter was attached still reaches
     * rows bound later.
     */
    private void bindClickListeners(final K holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener != null
                            && onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
                }
            });
        }
    }

    private View createLoadMoreView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void bindLoadMoreView(K holder) {
        TextView view = (TextView) holder.itemView;
        view.setOnClickListener(null);
        switch (loadMoreState) {
            case LOAD_MORE_END:
                view.setText("没有更多了");
                break;
            case LOAD_MORE_FAIL:
                view.setText("加载失败，点击重试");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadMoreState(LOAD_MORE_DEFAULT);
                    }
                });
                break;
            case LOAD_MORE_LOADING:
                view.setText("正在加载…");
                break;
            default:
                view.setText("正在加载…");
                loadMoreState = LOAD_MORE_LOADING;
                loadMoreRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestLoadMoreListener != null) {
                            requestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Listener types

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
