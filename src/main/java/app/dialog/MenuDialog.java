/*
 * Shows DialogParams.items as a tappable list inside the common dialog's custom panel. initViews
 * finds and configures the RecyclerView from the menu layout, and bindParams gives it an adapter
 * over the items. A tap on any row reports its position to itemListener and then closes the
 * dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.zenlenix.R;

import com.zenlenix.widgets.divider.HorizontalDividerItemDecoration;

public class MenuDialog extends CommonDialog<String, MenuDialog> {

  private RecyclerView recyclerView;

  /**
   * The dialog is dismissed whether or not an item listener was set, so the menu always closes
   * after one pick.
   */
  private void dispatchItemClick(int position) {
    if (getParams().itemListener != null) {
      getParams().itemListener.onClick(getDialogInstance(), position);
    }
    dismissDialog();
  }

  public static Builder newMenuBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public void bindParams(DialogParams dialogParams) {
    super.bindParams(dialogParams);
    // Needs initViews to have run first, because recyclerView is assigned there.
    Adapter adapter = new Adapter(dialogParams.items);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void initViews(View rootView) {
    super.initViews(rootView);
    recyclerView = getContentView().findViewById(R.id.rv_menu_dialog);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(HorizontalDividerItemDecoration.getDefaultItemDecoration(getContext()));
  }

  public class Adapter extends RecyclerView.Adapter<Adapter.ItemHolder> {

    private CharSequence[] items;

    public Adapter(CharSequence[] items) {
      this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
      holder.titleView.setText(items[position]);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(getContext())
          .inflate(R.layout.baselib_layout_dialog_list_item, parent, false);
      return new ItemHolder(rootView);
    }

    @Override
    public int getItemCount() {
      // A null item array shows an empty list instead of failing.
      return items == null ? 0 : items.length;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

      public TextView titleView;

      public ItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.list_dialog_item_title);
        itemView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // getLayoutPosition gives the row's current position, for example 2 for the third row;
            // that index is what itemListener receives.
            dispatchItemClick(getLayoutPosition());
          }
        });
      }
    }
  }

  public static class Builder extends CommonDialog.Builder {

    public Builder(@NonNull Context context) {
      super(context);
    }

    @Override
    public MenuDialog build() {
      // The menu layout supplies the rv_menu_dialog list that initViews looks up.
      setCustomLayout(R.layout.baselib_layout_dialog_menu);
      MenuDialog dialog = new MenuDialog();
      dialog.setArguments(buildArguments());
      return dialog;
    }
  }
}
