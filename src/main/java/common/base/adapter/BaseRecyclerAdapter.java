/*
 * A generic adapter in which subclasses only create holders; binding is handed back to each holder
 * by position. Items come from dataList, which setData assigns by reference. Holders read rows
 * through getItem, and clicks go through itemClickListener, which subclasses call themselves.
 */
package common.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, with holders that bind by position. Its click listener types are also
 * the listeners of the two BaseListAdapter families, so one listener object fits either kind of adapter.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Declares no methods of its own, so an implementation provides what the two parent interfaces
     * require.
     */
    public interface ItemClickListener<T> extends app.ui.widget.BaseListAdapter.ItemClickListener<T>,
            com.zenlenix.widgets.BaseListAdapter.OnItemClickListener<T> {
    }

    /**
     * A second name for ItemClickListener that adds nothing.
     */
    public interface OnItemClickListener<T> extends ItemClickListener<T> {
    }

    protected Context context;
    /**
     * Shared, not copied: later changes to the list show up at the next bind.
     */
    protected List<T> dataList;
    /**
     * Public and nullable, so callers must null-check it before use.
     */
    public ItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The single creation hook that subclasses must implement; onCreateViewHolder simply forwards
     * to it.
     */
    public abstract BaseViewHolder onCreateHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The adapter keeps no per-row logic; each holder looks up its own item from the position.
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A missing list counts as empty rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    /** Null for a missing list or a position out of range. */
    public T getItem(int position) {
        // Reads positions such as NO_POSITION (-1) safely as null.
        return dataList != null && position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setData(List<T> dataList) {
        // Only stores the list; nothing here tells the view to refresh.
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }
}
