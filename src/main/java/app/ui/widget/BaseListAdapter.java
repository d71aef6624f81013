/*
 * Holds a list of items for a RecyclerView, leaves view-holder creation to subclasses through
 * createItemViewHolder, and passes binding to each BaseViewHolder by position. The list starts
 * null and is created lazily by the add and insert methods, and getItemCount and getItem treat a
 * null list as empty. Only insert, append2 and prepend (through insert) notify the RecyclerView.
 * addAll, appendAll, prependAll and setItems change data without notifying, so callers must notify
 * afterwards.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
	
	public interface ItemClickListener<T> {
		public void onItemClick(T item, int pos);
	}
	public interface ItemLongClickListener<T> {
		public void onItemLongClick(T item, int pos);
	}
	public interface ViewClickListener {
		public void onViewClick(View view, int pos);
	}
	
	public Context context;
	/**
	 * setItems stores this reference and getItems returns it, so changes made to it from outside
	 * alter what the adapter shows.
	 */
	public List<T> items;
	public ItemClickListener<T> itemClickListener;
	public ItemLongClickListener<T> itemLongClickListener;
	public ViewClickListener viewClickListener;
	
	public BaseListAdapter(Context context) {
		this.context = context;
	}
	
	public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);
	
	public void addAll(int pos, List<T> list) {
		if(items == null) items = new ArrayList<>();
		items.addAll(pos, list);
	}
	
	public void appendAll(List<T> list) {
		if(list == null) return;
		if(items == null) items = new ArrayList<>();
		items.addAll(list);
	}
	
	public void prependAll(List<T> list) {
		addAll(0, list);
	}
	
	public void insert(int pos, T item) {
		// With no list yet, only position 0 can be filled. A positive position is ignored without
		// any notification.
		if(items == null && pos > 0) return;
		if(items == null && pos == 0) items = new ArrayList<>();
		items.add(pos, item);
		notifyItemInserted(pos);
	}
	
	public void append2(T item) {
		if(items == null) items = new ArrayList<>();
		items.add(item);
		// The new item is last, so its index is size minus one. For example, adding to two items
		// gives position 2.
		notifyItemInserted(items.size() - 1);
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	public int getViewType(int pos) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Routes RecyclerView's view-type query to getViewType, which returns 0 for every position
		// unless a subclass overrides it.
		return getViewType(position);
	}
	
	public void prepend(T item) {
		insert(0, item);
	}
	
	public List<T> getItems() {
		return items;
	}
	
	public T getItem(int pos) {
		// Returns null both when no list exists and when pos is out of range, for example pos 3 on
		// a three-item list.
		return items == null ? null : ((pos >= 0 && pos < items.size()) ? items.get(pos) : null);
	}
	
	public boolean isItemEnabled(int pos) {
		return false;
	}
	
	public View inflateView(int layout) {
		return LayoutInflater.from(context).inflate(layout, null);
	}
	
	public View inflateView(int layout, ViewGroup parent) {
		// attachToRoot is false because RecyclerView adds each item view to its parent itself. The
		// parent still supplies layout params.
		return inflateView(layout, parent, false);
	}
	
	public View inflateView(int layout, ViewGroup parent, boolean bind) {
		return LayoutInflater.from(context).inflate(layout, parent, bind);
	}
	
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.bindItem(position);
	}
	
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> pay) {
		// An empty payload list means a full rebind. Otherwise only the payload changes go through
		// bindItemPayloads.
		if(pay.isEmpty()) {
			holder.bindItem(position);
		}
		else {
			holder.bindItemPayloads(position, pay);
		}
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public void setItems(List<T> items) {
		this.items = items;
	}
	
	public void setItemClickListener(ItemClickListener<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void setItemLongClickListener(ItemLongClickListener<T> itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}
	
	public void setViewClickListener(ViewClickListener viewClickListener) {
		this.viewClickListener = viewClickListener;
	}
	
}
