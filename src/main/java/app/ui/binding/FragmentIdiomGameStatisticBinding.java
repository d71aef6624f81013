/*
 * Binds fragment_idiom_game_statistic to seven typed child views. inflate builds the tree without
 * attaching it, adds it to the parent only on request, and then calls bind. bind finds each child
 * by ID and either returns a binding holding all of them or throws a NullPointerException naming
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class FragmentIdiomGameStatisticBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView ivCover;

	@NonNull
	public final View listWrap;

	@NonNull
	public final RecyclerView rvList;

	@NonNull
	public final TextView tvHistory;

	@NonNull
	public final TextView tvRightCount;

	@NonNull
	public final TextView tvShare;

	@NonNull
	public final TextView tvTotal;

	/**
	 * tvTotal comes before tvHistory here, although it is declared last among the fields. bind
	 * passes the four TextViews in this order, and a swap among them would still compile.
	 */
	private FragmentIdiomGameStatisticBinding(@NonNull ConstraintLayout rootView,
			@NonNull ImageView ivCover, @NonNull View listWrap,
			@NonNull RecyclerView rvList, @NonNull TextView tvTotal,
			@NonNull TextView tvHistory, @NonNull TextView tvRightCount,
			@NonNull TextView tvShare) {
		this.rootView = rootView;
		this.ivCover = ivCover;
		this.listWrap = listWrap;
		this.rvList = rvList;
		this.tvHistory = tvHistory;
		this.tvRightCount = tvRightCount;
		this.tvShare = tvShare;
		this.tvTotal = tvTotal;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentIdiomGameStatisticBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentIdiomGameStatisticBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// parent supplies layout parameters only. Attachment happens below through addView, which
		// needs parent to be non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_idiom_game_statistic, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentIdiomGameStatisticBinding bind(@NonNull View rootView) {
		// Remembers the ID being looked up so a missing view can be reported by its resource name.
		int id;
		missingId: {
			// Looked up by a literal integer rather than an R constant, and checked first, so a
			// mismatch here is reported before any other view is examined.
			id = 2131362135;
			ImageView ivCover = rootView.findViewById(id);
			if (ivCover == null) {
				break missingId;
			}

			id = R.id.listWrap;
			View listWrap = rootView.findViewById(id);
			if (listWrap == null) {
				break missingId;
			}

			id = R.id.rv_list;
			RecyclerView rvList = rootView.findViewById(id);
			if (rvList == null) {
				break missingId;
			}

			id = R.id.tvTotal;
			TextView tvTotal = rootView.findViewById(id);
			if (tvTotal == null) {
				break missingId;
			}

			id = R.id.tv_history;
			TextView tvHistory = rootView.findViewById(id);
			if (tvHistory == null) {
				break missingId;
			}

			id = R.id.tv_right_count;
			TextView tvRightCount = rootView.findViewById(id);
			if (tvRightCount == null) {
				break missingId;
			}

			id = R.id.tv_share;
			TextView tvShare = rootView.findViewById(id);
			if (tvShare == null) {
				break missingId;
			}

			// The cast requires the layout's top-level element to be a ConstraintLayout; otherwise
			// ClassCastException is thrown instead of a binding being returned.
			return new FragmentIdiomGameStatisticBinding((ConstraintLayout) rootView, ivCover,
					listWrap, rvList, tvTotal, tvHistory, tvRightCount, tvShare);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
