// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), written from this app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a list of T. Adapter positions are laid out as
 * [header row][data rows][footer row]; when the data is empty and an empty view is set, the
 * empty row is shown instead (with the header and footer rows only after setHeaderAndEmpty(true)).
 * All header views share one row and all footer views share one row, so getHeaderLayoutCount()
 * is 0 or 1 and data position = adapter position - getHeaderLayoutCount().
 *
 * Load-more: once a RequestLoadMoreListener is set, binding a data row within the preload number
 * of the end asks for more (posted to the RecyclerView); it stays quiet until loadMoreComplete(),
 * and stops after loadMoreEnd() until setNewData(). No load-more footer row is shown.
 * Up-fetch: when enabled and not fetching, binding a row at or above the start position calls
 * the UpFetchListener (posted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private Class<?> mHolderClass;
    private boolean mHolderClassResolved;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeaderAndEmpty;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private int mPreLoadNumber = 0;

    private UpFetchListener mUpFetchListener;
    private boolean mUpFetchEnable;
    private boolean mUpFetching;
    private boolean mUpFetchPending;
    private int mStartUpFetchPosition = 1;

    /** Data position being converted, so getParentPosition can tell apart an item listed twice. */
    private int mBindingPos = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Fills one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position (headers not counted), or null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (null means empty) and re-arms load-more. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreEnd = false;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        addData(mData.size(), newData);
    }

    /** Inserts at a data position. */
    public void addData(int position, Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmpty = isEmptyShown();
        mData.addAll(position, newData);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        }
    }

    // ---- view types and layout ----

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    /** View type of a data row: from the MultiTypeDelegate when set, else 0. */
    protected int getDefItemViewType(int position) {
        return mMultiTypeDelegate != null ? mMultiTypeDelegate.getDefItemViewType(mData, position) : 0;
    }

    /** Layout of a data-row view type. */
    protected int getItemLayoutId(int viewType) {
        return mMultiTypeDelegate != null ? mMultiTypeDelegate.getLayoutId(viewType) : mLayoutResId;
    }

    private boolean isEmptyShown() {
        return mData.isEmpty() && mEmptyLayout != null && mEmptyLayout.getChildCount() > 0;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1 + (mHeaderAndEmpty ? getHeaderLayoutCount() + getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (isEmptyShown()) {
            if (mHeaderAndEmpty) {
                if (position < headers) {
                    return HEADER_VIEW;
                }
                position -= headers;
            }
            return position == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPos = position - headers;
        return dataPos < mData.size() ? getDefItemViewType(dataPos) : FOOTER_VIEW;
    }

    private static boolean isSpecialType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW;
    }

    /**
     * The library also gives header, footer and empty rows the full span in a GridLayoutManager;
     * this stub does not, so there they fill a single cell.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            default:
                holder = createBaseViewHolder(mLayoutInflater.inflate(getItemLayoutId(viewType), parent, false));
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (isSpecialType(holder.getItemViewType())) {
            return;
        }
        int dataPos = position - getHeaderLayoutCount();
        bindItemClick(holder);
        mBindingPos = dataPos;
        try {
            convert(holder, getItem(dataPos));
        } finally {
            mBindingPos = -1;
        }
        autoUpFetch(position);
        autoLoadMore(dataPos);
    }

    /** Creates the holder declared by the adapter's K (reflectively), or a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        if (!mHolderClassResolved) {
            mHolderClass = findHolderClass();
            mHolderClassResolved = true;
        }
        Class<?> cls = mHolderClass;
        if (cls == null || cls == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            if (cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())
                    && cls.getEnclosingClass().isInstance(this)) {
                Constructor<?> ctor = cls.getDeclaredConstructor(cls.getEnclosingClass(), View.class);
                ctor.setAccessible(true);
                return (K) ctor.newInstance(this, view);
            }
            Constructor<?> ctor = cls.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            return (K) ctor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // The library falls back to a plain BaseViewHolder when K cannot be built this way;
            // this stub throws instead.
            throw new IllegalStateException("Cannot create " + cls.getName()
                    + "; it needs a constructor taking a View (static if nested)", e);
        }
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (!(sup instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) sup).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    return (Class<?>) raw;
                }
            }
        }
        return null;
    }

    // ---- header, footer, empty view ----

    /** Adds a view to the header row; returns its index there. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(detach(header));
        notifyDataSetChanged();
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Adds a view to the footer row; returns its index there. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(detach(footer));
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** The view shown while the data is empty; replaces any earlier one. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT;
        // Once shown, the empty row's params hold its view holder: they are changed, not replaced.
        if (mEmptyLayout.getLayoutParams() != null) {
            mEmptyLayout.getLayoutParams().width = width;
            mEmptyLayout.getLayoutParams().height = height;
        } else {
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(detach(emptyView));
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    /** true keeps the header and footer rows on screen while the empty view shows. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        // In the library this flag keeps only the header row on screen, and setHeaderFooterEmpty
        // controls the footer; here it keeps the footer row too.
        if (mHeaderAndEmpty != isHeadAndEmpty) {
            mHeaderAndEmpty = isHeadAndEmpty;
            if (isEmptyShown()) {
                notifyDataSetChanged();
            }
        }
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Wires the row click before the first convert, so a convert that sets its own wins. */
    private void bindItemClick(final K holder) {
        if (holder.itemClickBound || mOnItemClickListener == null) {
            return;
        }
        holder.itemClickBound = true;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        if (recyclerView != null && mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreEnd = false;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /** Asks for more when a row within this many rows of the end binds (0: the last row). */
    public void setPreLoadNumber(int preLoadNumber) {
        mPreLoadNumber = Math.max(0, preLoadNumber);
    }

    /** The requested page has arrived; load-more may fire again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** No more pages: load-more stays off until setNewData. gone is accepted (no footer here). */
    public void loadMoreEnd(boolean gone) {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    private void autoLoadMore(int dataPos) {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mLoading || mLoadMoreEnd) {
            return;
        }
        if (dataPos < mData.size() - 1 - mPreLoadNumber) {
            return;
        }
        mLoading = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener == null || !mLoadMoreEnable || mLoadMoreEnd) {
                    mLoading = false;
                    return;
                }
                mLoadMoreListener.onLoadMoreRequested();
            }
        });
    }

    // ---- up fetch ----

    public void setUpFetchEnable(boolean upFetchEnable) {
        mUpFetchEnable = upFetchEnable;
    }

    public void setUpFetching(boolean upFetching) {
        mUpFetching = upFetching;
    }

    public void setUpFetchListener(UpFetchListener listener) {
        mUpFetchListener = listener;
    }

    /** Up-fetch fires when a row at this adapter position or above binds. */
    public void setStartUpFetchPosition(int startUpFetchPosition) {
        mStartUpFetchPosition = startUpFetchPosition;
    }

    private void autoUpFetch(int position) {
        if (!mUpFetchEnable || mUpFetching || mUpFetchPending || mUpFetchListener == null
                || position > mStartUpFetchPosition) {
            return;
        }
        // The library calls onUpFetch directly while binding; this stub posts the call and skips
        // repeat requests until the post has run.
        mUpFetchPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                mUpFetchPending = false;
                if (mUpFetchEnable && !mUpFetching && mUpFetchListener != null) {
                    mUpFetchListener.onUpFetch();
                }
            }
        });
    }

    /** Listener calls are posted so they never change the data while the list lays out. */
    private void post(Runnable action) {
        if (mRecyclerView != null) {
            mRecyclerView.post(action);
        } else {
            action.run();
        }
    }

    // ---- expandable rows ----

    @SuppressWarnings("rawtypes")
    private IExpandable expandableAt(int dataPos) {
        T item = getItem(dataPos);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    /** The sub rows to show under an expanded row: each sub item, then its own if it is expanded. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void collectVisible(IExpandable parent, List<Object> out) {
        List subs = parent.getSubItems();
        if (subs == null) {
            return;
        }
        for (Object sub : subs) {
            out.add(sub);
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                collectVisible((IExpandable) sub, out);
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void collectAll(IExpandable parent, Map<Object, Boolean> out) {
        List subs = parent.getSubItems();
        if (subs == null) {
            return;
        }
        for (Object sub : subs) {
            out.put(sub, Boolean.TRUE);
            if (sub instanceof IExpandable) {
                collectAll((IExpandable) sub, out);
            }
        }
    }

    /**
     * Expands the IExpandable at an adapter position: inserts its sub items after it (and, under
     * sub items already marked expanded, theirs). Returns the number of rows inserted.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public int expand(int position) {
        int dataPos = position - getHeaderLayoutCount();
        IExpandable expandable = expandableAt(dataPos);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        List<Object> rows = new ArrayList<>();
        collectVisible(expandable, rows);
        expandable.setExpanded(true);
        mData.addAll(dataPos + 1, (Collection) rows);
        notifyItemChanged(position);
        if (!rows.isEmpty()) {
            notifyItemRangeInserted(position + 1, rows.size());
        }
        return rows.size();
    }

    /** Collapses the IExpandable at an adapter position, removing its shown descendants. */
    @SuppressWarnings("rawtypes")
    public int collapse(int position) {
        int dataPos = position - getHeaderLayoutCount();
        IExpandable expandable = expandableAt(dataPos);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        Map<Object, Boolean> descendants = new IdentityHashMap<>();
        collectAll(expandable, descendants);
        int count = 0;
        while (dataPos + 1 < mData.size() && descendants.containsKey(mData.get(dataPos + 1))) {
            mData.remove(dataPos + 1);
            count++;
        }
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    /** Expands every expandable row at every level. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void expandAll() {
        // Back to front, so the rows below an item are already fully expanded when it is reached.
        for (int i = mData.size() - 1; i >= 0; i--) {
            IExpandable expandable = expandableAt(i);
            if (expandable == null || expandable.isExpanded()) {
                continue;
            }
            markExpanded(expandable);
            List<Object> rows = new ArrayList<>();
            collectVisible(expandable, rows);
            mData.addAll(i + 1, (Collection) rows);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    private static void markExpanded(IExpandable expandable) {
        expandable.setExpanded(true);
        List subs = expandable.getSubItems();
        if (subs == null) {
            return;
        }
        for (Object sub : subs) {
            if (sub instanceof IExpandable) {
                markExpanded((IExpandable) sub);
            }
        }
    }

    /**
     * Data position of the expandable row whose sub items hold this item (the nearest one above
     * it), or -1 when the item is not shown or has no such parent. Called from convert, it uses
     * the row being bound, so an item listed under several parents finds the right one.
     */
    @SuppressWarnings("rawtypes")
    public int getParentPosition(T item) {
        int pos = -1;
        if (mBindingPos >= 0 && mBindingPos < mData.size() && mData.get(mBindingPos) == item) {
            pos = mBindingPos;
        } else {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i) == item) {
                    pos = i;
                    break;
                }
            }
        }
        // The library finds the parent by comparing getLevel() values; this stub ignores levels
        // and looks for the nearest row above whose sub items hold this item.
        for (int i = pos - 1; i >= 0; i--) {
            Object candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List subs = ((IExpandable) candidate).getSubItems();
                if (subs != null) {
                    for (Object sub : subs) {
                        if (sub == item) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    // ---- listener types ----

    public interface OnItemClickListener {
        /** position is the data position (headers not counted). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /** position is the data position (headers not counted). */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface UpFetchListener {
        void onUpFetch();
    }
}
