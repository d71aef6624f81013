/*
 * A holder whose constructor wires a row click to onItemClick.
 */
package com.zenlenix.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row holder for BaseListAdapter: the adapter binds through onBindViewHolder, a tap on the row calls onItemClick.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being removed
        // or not yet laid out, so handlers should check for it.
        itemView.setOnClickListener(v -> onItemClick(v, getAdapterPosition()));
    }

    public abstract void onBindViewHolder(int position);

    /**
     * Payloads are ignored: this overload always falls back to a full bind of the position.
     */
    public void onBindViewHolder(int position, List<Object> payloads) {
        onBindViewHolder(position);
    }

    public void onItemClick(View view, int position) {
    }
}
