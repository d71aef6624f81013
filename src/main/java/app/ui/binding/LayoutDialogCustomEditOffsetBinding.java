/*
 * Binds the custom edit-offset dialog layout to a close icon, confirm and title text, a
 * CompareView, a container view, four image views and a subtitle. inflate names the layout through
 * the app's R class. bind resolves container through the imported module R and the other nine
 * children through integer literals. bind returns a binding only when all ten children are found;
 * otherwise it throws a NullPointerException naming the first missing resource.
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
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.dalrivan.basewrite.widget.CompareView;

/**
 * Typed handles for the layout_dialog_custom_edit_offset layout. R here is com.zenlenix.R, so
 * unqualified IDs such as container come from that module. The layout itself is named through
 * com.melnora.app.R.
 */
public final class LayoutDialogCustomEditOffsetBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final CompareView compareView;

	@NonNull
	public final View container;

	@NonNull
	public final ImageView ivClose;

	@NonNull
	public final ImageView ivFour;

	@NonNull
	public final ImageView ivOne;

	@NonNull
	public final ImageView ivThree;

	@NonNull
	public final ImageView ivTwo;

	@NonNull
	public final TextView tvConfirm;

	@NonNull
	public final TextView tvDialogTitle;

	@NonNull
	public final TextView tvSubtitle;

	/**
	 * Constructor order (ivClose, tvConfirm, tvDialogTitle, then compareView onward) differs from
	 * field order, and bind must match it. The four adjacent ImageViews ivFour, ivOne, ivThree and
	 * ivTwo would accept each other's values without a compile error.
	 */
	private LayoutDialogCustomEditOffsetBinding(@NonNull ConstraintLayout rootView,
			@NonNull ImageView ivClose, @NonNull TextView tvConfirm,
			@NonNull TextView tvDialogTitle, @NonNull CompareView compareView,
			@NonNull View container, @NonNull ImageView ivFour,
			@NonNull ImageView ivOne, @NonNull ImageView ivThree,
			@NonNull ImageView ivTwo, @NonNull TextView tvSubtitle) {
		this.rootView = rootView;
		this.compareView = compareView;
		this.container = container;
		this.ivClose = ivClose;
		this.ivFour = ivFour;
		this.ivOne = ivOne;
		this.ivThree = ivThree;
		this.ivTwo = ivTwo;
		this.tvConfirm = tvConfirm;
		this.tvDialogTitle = tvDialogTitle;
		this.tvSubtitle = tvSubtitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutDialogCustomEditOffsetBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutDialogCustomEditOffsetBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Fully qualified because the unqualified R in this file refers to com.zenlenix.R.
		View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_custom_edit_offset, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutDialogCustomEditOffsetBinding bind(@NonNull View rootView) {
		// Remembers the ID being looked up so a missing view can be reported by its resource name.
		int id;
		// Lookup order decides which ID is reported: if both ivClose and tvSubtitle were missing,
		// only ivClose's resource name would appear in the exception.
		missingId: {
			// Nine of the ten IDs are integer literals. Each must equal the ID of the matching
			// view in the inflated layout, or bind stops at that point and throws.
			id = 2131361897;
			ImageView ivClose = rootView.findViewById(id);
			if (ivClose == null) {
				break missingId;
			}

			id = 2131361917;
			TextView tvConfirm = rootView.findViewById(id);
			if (tvConfirm == null) {
				break missingId;
			}

			id = 2131361919;
			TextView tvDialogTitle = rootView.findViewById(id);
			if (tvDialogTitle == null) {
				break missingId;
			}

			id = 2131361955;
			CompareView compareView = rootView.findViewById(id);
			if (compareView == null) {
				break missingId;
			}

			// Resolved through the imported com.zenlenix.R, not the app's R class.
			id = R.id.container;
			View container = rootView.findViewById(id);
			if (container == null) {
				break missingId;
			}

			id = 2131362139;
			ImageView ivFour = rootView.findViewById(id);
			if (ivFour == null) {
				break missingId;
			}

			id = 2131362160;
			ImageView ivOne = rootView.findViewById(id);
			if (ivOne == null) {
				break missingId;
			}

			id = 2131362176;
			ImageView ivThree = rootView.findViewById(id);
			if (ivThree == null) {
				break missingId;
			}

			id = 2131362189;
			ImageView ivTwo = rootView.findViewById(id);
			if (ivTwo == null) {
				break missingId;
			}

			id = 2131362657;
			TextView tvSubtitle = rootView.findViewById(id);
			if (tvSubtitle == null) {
				break missingId;
			}

			return new LayoutDialogCustomEditOffsetBinding((ConstraintLayout) rootView, ivClose,
					tvConfirm, tvDialogTitle, compareView, container, ivFour, ivOne, ivThree, ivTwo,
					tvSubtitle);
		}
		// getResourceName turns the int back into a package:type/name string, which works for
		// literal IDs as well as for R constants.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
