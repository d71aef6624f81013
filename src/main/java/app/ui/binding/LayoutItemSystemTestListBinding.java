/*
 * Binds layout_item_system_test_list to its single RecyclerView. inflate creates the view tree and
 * attaches it only on request. bind either returns a binding holding the root and that list or
 * throws a NullPointerException naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutItemSystemTestListBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Found through the ID rc_words, so look for rc_words in the layout, not rv_words.
	 */
	@NonNull
	public final RecyclerView rvWords;

	private LayoutItemSystemTestListBinding(@NonNull ConstraintLayout rootView,
			@NonNull RecyclerView rvWords) {
		this.rootView = rootView;
		this.rvWords = rvWords;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutItemSystemTestListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutItemSystemTestListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// parent, if given, only supplies layout parameters; attaching is left to addView below.
		View root = inflater.inflate(R.layout.layout_item_system_test_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutItemSystemTestListBinding bind(@NonNull View rootView) {
		// Remembers the ID being looked up so a missing view can be reported by its resource name.
		int id;
		missingId: {
			id = R.id.rc_words;
			RecyclerView rvWords = rootView.findViewById(id);
			if (rvWords == null) {
				break missingId;
			}

			// The root must be a ConstraintLayout for this cast to succeed, even though the
			// RecyclerView lookup already passed.
			return new LayoutItemSystemTestListBinding((ConstraintLayout) rootView, rvWords);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
