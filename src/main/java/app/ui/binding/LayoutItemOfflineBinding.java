/*
 * Binds layout_item_offline, whose root is a LinearLayoutCompat rather than a ConstraintLayout, to
 * two image views and two text views. bind looks them up in order and returns a binding only when
 * all four exist. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutItemOfflineBinding implements ViewBinding {
	@NonNull
	private final LinearLayoutCompat rootView;

	@NonNull
	public final ImageView ivFirst;

	@NonNull
	public final ImageView ivSecond;

	@NonNull
	public final TextView tvFirst;

	@NonNull
	public final TextView tvSecond;

	private LayoutItemOfflineBinding(@NonNull LinearLayoutCompat rootView,
			@NonNull ImageView ivFirst, @NonNull ImageView ivSecond,
			@NonNull TextView tvFirst, @NonNull TextView tvSecond) {
		this.rootView = rootView;
		this.ivFirst = ivFirst;
		this.ivSecond = ivSecond;
		this.tvFirst = tvFirst;
		this.tvSecond = tvSecond;
	}

	@Override
	@NonNull
	public LinearLayoutCompat getRoot() {
		return rootView;
	}

	@NonNull
	public static LayoutItemOfflineBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutItemOfflineBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater does not attach the view. addView below attaches it when requested, which
		// requires a non-null parent.
		View root = inflater.inflate(R.layout.layout_item_offline, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LayoutItemOfflineBinding bind(@NonNull View rootView) {
		// Remembers the ID being looked up so a missing view can be reported by its resource name.
		int id;
		missingId: {
			id = R.id.iv_first;
			ImageView ivFirst = rootView.findViewById(id);
			if (ivFirst == null) {
				break missingId;
			}

			// ivSecond uses a literal integer ID while its three siblings use R constants, so the
			// inflated view must carry exactly this value.
			id = 2131362184;
			ImageView ivSecond = rootView.findViewById(id);
			if (ivSecond == null) {
				break missingId;
			}

			id = R.id.tv_first;
			TextView tvFirst = rootView.findViewById(id);
			if (tvFirst == null) {
				break missingId;
			}

			id = R.id.tv_second;
			TextView tvSecond = rootView.findViewById(id);
			if (tvSecond == null) {
				break missingId;
			}

			return new LayoutItemOfflineBinding((LinearLayoutCompat) rootView, ivFirst, ivSecond,
					tvFirst, tvSecond);
		}
		// For example, with tv_first absent the checks stop with id at R.id.tv_first, and
		// tv_second is never looked up.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
