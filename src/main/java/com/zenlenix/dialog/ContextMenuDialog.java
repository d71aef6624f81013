/*
 * Shows params.items as a vertical list in a dialog; tapping a row passes its position to the
 * click listener given through setItems and then dismisses the dialog. build() installs the menu
 * layout as the custom view, bindViews finds the RecyclerView inside that view, and setData
 * attaches an adapter over the items.
 */
package com.zenlenix.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.widgets.divider.HorizontalDividerItemDecoration;

public class ContextMenuDialog extends DLMDialog<String, ContextMenuDialog> {

    private RecyclerView mRecyclerView;

    /**
     * Entry point: returns a Builder whose build() produces this dialog.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        View customView = getCustomView();
        // Depends on build() having set the menu layout as the custom view; the RecyclerView is
        // looked up inside it.
        mRecyclerView = customView.findViewById(R.id.rv_menu_dialog);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(HorizontalDividerItemDecoration.getDefaultItemDecoration(getContext()));
    }

    @Override
    protected void setData(DialogParams params) {
        super.setData(params);
        // Null items give an empty list, because getItemCount returns 0 for them.
        MenuAdapter adapter = new MenuAdapter(params.items);
        mRecyclerView.setAdapter(adapter);
    }


    private void onItemClick(int position) {
        // The listener is called before dismiss, because onDismiss clears the params and getParams
        // would return null after it.
        if (getParams().mOnClickListener != null) {
            getParams().mOnClickListener.onClick(getDialog(), position);
        }
        dismiss();
    }

    public static class Builder extends DLMDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public ContextMenuDialog build() {
           // The menu layout is inflated again on each build() call, using the builder's context.
           setCustomView(R.layout.baselib_layout_dialog_menu);
            ContextMenuDialog uploadDialog = new ContextMenuDialog();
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.baselib_layout_dialog_list_item, parent, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            // The position indexes straight into the items passed from params.
            holder.titleView.setText(items[position]);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }

        class MenuHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            MenuHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.list_dialog_item_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current layout position becomes the index reported to the
                        // click listener.
                        onItemClick(getLayoutPosition());
                    }
                });

            }
        }

    }

}
