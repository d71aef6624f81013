/*
 * Base holder for BaseListAdapter that binds by position and forwards item-view clicks to an
 * overridable hook.
 */
package app.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
	
	public BaseViewHolder(final View iv) {
		super(iv);
		iv.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos can be RecyclerView.NO_POSITION while the adapter is updating.
					onViewClick(v, getAdapterPosition());
				}
			}
		);
	}
	
	public abstract void bindItem(int pos);
	
	public void bindItemPayloads(int pos, List<Object> pay) {
		
	}
	
	public void onViewClick(View v, int pos) {
	 	
	}
	
}
