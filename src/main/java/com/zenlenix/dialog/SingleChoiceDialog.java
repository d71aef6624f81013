/*
 * Single-choice list dialog: its Builder sets a list layout as DLMDialog's custom view, and
 * bindViews sets up a vertical RecyclerView inside it. setData fills the list from params.items
 * and selects params.checkedItem. Tapping a row moves the selection, redraws every row so only
 * that radio button is checked, and then forwards the position to the listener from the params.
 */
package com.zenlenix.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.widgets.divider.HorizontalDividerItemDecoration;

public class SingleChoiceDialog extends DLMDialog<String, SingleChoiceDialog> {
    private RecyclerView mRecyclerView;
    /**
     * Selected row, shared between the adapter's binding and click handling; setData replaces the
     * initial 0 with params.checkedItem.
     */
    private int currentChoiceIndex = 0;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        View customView = getCustomView();
        mRecyclerView = customView.findViewById(R.id.rv_menu_dialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.getDefaultItemDecoration(getContext()));
    }

    @Override
    protected void setData(DialogParams params) {
        super.setData(params);
        MenuAdapter adapter = new MenuAdapter(params.items);
        // mRecyclerView comes from bindViews, so that method must have run before this.
        mRecyclerView.setAdapter(adapter);
        currentChoiceIndex = params.checkedItem;
    }

    private void onItemClick(int position) {
        // The listener is only told the position; the dialog is not dismissed here.
        if (getParams().mOnClickListener != null) {
            getParams().mOnClickListener.onClick(getDialog(), position);
        }
    }

    /**
     * Returns the last row tapped, or the initial checked item if no row has been tapped.
     */
    public int getChoiceIndex() {
        return currentChoiceIndex;
    }

    public static class Builder extends DLMDialog.Builder {
        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public SingleChoiceDialog build() {
            setCustomView(R.layout.baselib_layout_dialog_menu);
            SingleChoiceDialog uploadDialog = new SingleChoiceDialog();
            uploadDialog.setArguments(getBundle());
            return uploadDialog;
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
        private CharSequence[] items;

        MenuAdapter(CharSequence[] items) {
            this.items = items;
        }

        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.baselib_layout_dialog_single_choice, parent, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            holder.titleView.setText(items[position]);
            // Each bound row is checked only if it is the current choice, so rows that are
            // recycled never keep a stale check.
            if (currentChoiceIndex == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null items array gives an empty list instead of a failure.
            return items == null ? 0 : items.length;
        }

        class MenuHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            RadioButton radioButton;

            MenuHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_dialog_single_choice_title);
                radioButton = itemView.findViewById(R.id.rb_dialog_single_choice);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the new choice first, then rebinds every row so the previously
                        // checked radio button clears, then notifies the listener with that
                        // position.
                        currentChoiceIndex = getLayoutPosition();
                        notifyDataSetChanged();
                        onItemClick(currentChoiceIndex);
                    }
                });
            }
        }
    }
}
