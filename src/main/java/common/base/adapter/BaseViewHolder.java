/*
 * A holder whose constructor routes row clicks to onItemClick.
 */
package common.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for BaseRecyclerAdapter: the adapter binds through bindData, a tap on the row calls onItemClick.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // The position is read when the tap happens, so it can be NO_POSITION (-1) once the row is
        // gone.
        itemView.setOnClickListener(v -> onItemClick(v, getAdapterPosition()));
    }

    public abstract void bindData(int position);

    /**
     * Does nothing by default; subclasses override it when they need clicks.
     */
    public void onItemClick(View view, int position) {
    }
}
