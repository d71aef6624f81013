/*
 * Wraps the layout_heart_view root without keeping any child references. inflate builds it and
 * attaches it only on request, and bind only checks that the root is non-null and casts it to
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutHeartViewBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	private LayoutHeartViewBinding(@NonNull ConstraintLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutHeartViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutHeartViewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_heart_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutHeartViewBinding bind(@NonNull View rootView) {
		// With no child lookups there is no missing-ID path, so the only check is on the root
		// itself; the NonNull annotation does not stop callers from passing null at runtime.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// Throws ClassCastException if the layout's root is not a ConstraintLayout.
		return new LayoutHeartViewBinding((ConstraintLayout) rootView);
	}
}
