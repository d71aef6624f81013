/*
 * List dialog in which each row pairs a title with a radio button, and selectedIndex tracks the
 * chosen row. bindParams installs the adapter and takes the initial selection from
 * params.checkedItem. A tap moves the selection, rebinds every row so that only the tapped row's
 * radio is checked, and reports the position to itemListener. Unlike the menu dialog, a tap does
 * not close the dialog; callers read getSelectedIndex or react in the listener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.zenlenix.R;

import com.zenlenix.widgets.divider.HorizontalDividerItemDecoration;

public class SingleChoiceDialog extends CommonDialog<String, SingleChoiceDialog> {

  private RecyclerView recyclerView;
  /**
   * Shared by the dialog and its adapter. It starts at 0 and is replaced by checkedItem in
   * bindParams.
   */
  private int selectedIndex = 0;

  private void dispatchItemClick(int position) {
    if (getParams().itemListener != null) {
      getParams().itemListener.onClick(getDialogInstance(), position);
    }
  }

  public static Builder newSingleChoiceBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public void bindParams(DialogParams dialogParams) {
    super.bindParams(dialogParams);
    Adapter adapter = new Adapter(dialogParams.items);
    recyclerView.setAdapter(adapter);
    selectedIndex = dialogParams.checkedItem;
  }

  /**
   * Returns the last tapped row, or params.checkedItem if no row has been tapped since binding.
   */
  public int getSelectedIndex() {
    return selectedIndex;
  }

  @Override
  public void initViews(View rootView) {
    super.initViews(rootView);
    recyclerView = getContentView().findViewById(R.id.rv_menu_dialog);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(HorizontalDividerItemDecoration.getDefaultItemDecoration(getContext()));
  }

  public static class Builder extends CommonDialog.Builder {

    public Builder(@NonNull Context context) {
      super(context);
    }

    @Override
    public SingleChoiceDialog build() {
      setCustomLayout(R.layout.baselib_layout_dialog_menu);
      SingleChoiceDialog dialog = new SingleChoiceDialog();
      dialog.setArguments(buildArguments());
      return dialog;
    }
  }

  public class Adapter extends RecyclerView.Adapter<Adapter.ItemHolder> {

    private CharSequence[] items;

    public Adapter(CharSequence[] items) {
      this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
      holder.titleView.setText(items[position]);
      // Each bind sets the radio state explicitly, because a recycled holder may still carry the
      // checked state of another row.
      if (selectedIndex == position) {
        holder.radioButton.setChecked(true);
      } else {
        holder.radioButton.setChecked(false);
      }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(getContext())
          .inflate(R.layout.baselib_layout_dialog_single_choice, parent, false);
      return new ItemHolder(rootView);
    }

    @Override
    public int getItemCount() {
      return items == null ? 0 : items.length;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

      public TextView titleView;
      public RadioButton radioButton;

      public ItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_dialog_single_choice_title);
        radioButton = itemView.findViewById(R.id.rb_dialog_single_choice);
        itemView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Example: with row 1 selected, tapping row 3 sets selectedIndex to 3.
            // notifyDataSetChanged then rebinds all rows, so row 1 unchecks and row 3 checks, and
            // itemListener receives 3.
            selectedIndex = getLayoutPosition();
            notifyDataSetChanged();
            dispatchItemClick(selectedIndex);
          }
        });
      }
    }
  }
}
