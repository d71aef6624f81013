/*
 * Generic RecyclerView adapter that holds a list of T and three optional listeners. The item count
 * comes from the list, and is 0 while the list is null. Each row's view type comes from
 * getDataViewType, and view holders come from the subclass's onCreateNormalViewHolder. Binding is
 * handed to the holder itself, with or without payloads. Only the addItem methods call notify.
 * setDataList and the addDataList methods change the list silently, so the caller has to tell
 * RecyclerView about those changes.
 */
package com.zenlenix.widgets;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDataList;
    public OnItemClickListener<T> mListener;
    public OnViewClickListener mViewClickListener;
    public OnFocusChangeListener<T> mFocusListener;

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so the add methods below write into that same list.
     */
    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
    }

    public void addDataList(List<T> dataList) {
        if (dataList == null) {
            return;
        }

        // Creates the list lazily, so adding works before any setDataList call.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        mDataList.addAll(dataList);
    }

    /**
     * Unlike the overload above, a null dataList is not skipped here. position must lie in 0 to
     * size, or addAll throws.
     */
    public void addDataList(int position, List<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        mDataList.addAll(position, dataList);
    }

    public void addDataListToHead(List<T> dataList) {
        addDataList(0, dataList);
    }

    public void addItem(T t) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(t);

        // The new item sits at index size - 1, so only that row is announced as inserted.
        notifyItemInserted(mDataList.size() - 1);
    }

    public void addItem(int position, T t) {
        // With no list yet, a positive position is dropped silently and position 0 creates the
        // list.
        if (mDataList == null && position > 0) {
            return;
        } else if (mDataList == null && position == 0) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(position, t);

        notifyItemInserted(position);
    }

    public void addItemToHead(T t) {
        addItem(0, t);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public T getItem(int position) {
        if (mDataList == null) {
            return null;
        }

        // An out-of-range position gives null instead of throwing. For example, position 3 on a
        // 3-item list returns null.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateNormalViewHolder(parent, viewType);
    }

    /**
     * Left empty because the payload overload below does all binding. RecyclerView calls that
     * overload, not this one.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise the holder receives the payloads
        // for a partial update.
        if (payloads.isEmpty()) {
            holder.onBindViewHolder(position);
        } else {
            holder.onBindViewHolder(position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataViewType(position);
    }

    protected View inflaterView(int layoutId) {
        // No parent is passed, so the layout params declared on the XML root are not applied.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    protected View inflaterView(int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return inflaterView(layoutId, parent, false);
    }

    protected View inflaterView(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, attachToRoot);
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    /**
     * Returns 0 by default, so every row shares one view type. Override it to use several layouts.
     */
    protected int getDataViewType(int position) {
        return 0;
    }

    public boolean isSectionHeader(int position) {
        return false;
    }

    /** setDataList and setOnItemClickListener under the names the write-task screens call them by. */
    public void setData(List<T> dataList) {
        setDataList(dataList);
    }

    public void setItems(List<T> dataList) {
        setDataList(dataList);
    }

    public void setItemClickListener(OnItemClickListener<T> l) {
        setOnItemClickListener(l);
    }

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        this.mListener = l;
    }

    public void setOnViewClickListener(OnViewClickListener l) {
        this.mViewClickListener = l;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener<T> l) {
        this.mFocusListener = l;
    }

    /**
     * The adapter only stores the three listener types. Nothing in this class calls them.
     */
    public interface OnFocusChangeListener<T> {
        void onFocusChange(T t, int position);
    }

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t, int position);
    }
}
