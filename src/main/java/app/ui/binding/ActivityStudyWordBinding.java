/*
 * Binds the activity_study_word layout to typed view fields using the same inflate-then-bind path.
 * inflate creates the view tree and attaches it only on request, and bind looks up each required
 * child in turn. bind throws a NullPointerException with the resource name of the first child it
 * cannot find. Unlike the other child fields, contentView is not looked up at all; it is the root
 * itself, so contentView and getRoot return the same object. The IDs come from three different R
 * classes, so the layout must use the matching module's ID for each view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ActivityStudyWordBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ConstraintLayout contentView;

	@NonNull
	public final EditText etInput;

	@NonNull
	public final FrameLayout frameDialogContainer;

	@NonNull
	public final ImageView ivFirst;

	@NonNull
	public final ImageView ivFourth;

	@NonNull
	public final ImageView ivSecond;

	@NonNull
	public final ImageView ivThird;

	@NonNull
	public final LinearLayout llWordList;

	@NonNull
	public final View rightView;

	@NonNull
	public final RecyclerView rvFirst;

	@NonNull
	public final RecyclerView rvSecond;

	@NonNull
	public final TextView tvCount;

	@NonNull
	public final TextView tvEmpty;

	@NonNull
	public final TextView tvNumber;

	@NonNull
	public final TextView tvTitle;

	@NonNull
	public final View wordWrap;

	/**
	 * Argument order differs from field order: rightView and contentView come after rvSecond.
	 * bind's call must keep this order, because same-typed neighbours such as the four ImageViews
	 * or the two RecyclerViews could be swapped without a compile error.
	 */
	private ActivityStudyWordBinding(@NonNull ConstraintLayout rootView,
			@NonNull EditText etInput, @NonNull FrameLayout frameDialogContainer,
			@NonNull ImageView ivFirst, @NonNull ImageView ivFourth,
			@NonNull ImageView ivSecond, @NonNull ImageView ivThird,
			@NonNull LinearLayout llWordList, @NonNull RecyclerView rvFirst,
			@NonNull RecyclerView rvSecond, @NonNull View rightView,
			@NonNull ConstraintLayout contentView, @NonNull TextView tvCount,
			@NonNull TextView tvEmpty, @NonNull TextView tvNumber,
			@NonNull TextView tvTitle, @NonNull View wordWrap) {
		this.rootView = rootView;
		this.contentView = contentView;
		this.etInput = etInput;
		this.frameDialogContainer = frameDialogContainer;
		this.ivFirst = ivFirst;
		this.ivFourth = ivFourth;
		this.ivSecond = ivSecond;
		this.ivThird = ivThird;
		this.llWordList = llWordList;
		this.rightView = rightView;
		this.rvFirst = rvFirst;
		this.rvSecond = rvSecond;
		this.tvCount = tvCount;
		this.tvEmpty = tvEmpty;
		this.tvNumber = tvNumber;
		this.tvTitle = tvTitle;
		this.wordWrap = wordWrap;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityStudyWordBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityStudyWordBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated with attachToRoot false, so bind always receives the layout's own root. When
		// attachToParent is true, parent must be non-null for addView to work.
		View root = inflater.inflate(R.layout.activity_study_word, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityStudyWordBinding bind(@NonNull View rootView) {
		// Remembers the ID being looked up so a missing view can be reported by its resource name.
		int id;
		// Lookups run in the order below and stop at the first miss, so the error reports only one
		// missing ID even when several are absent.
		missingId: {
			id = R.id.etInput;
			EditText etInput = rootView.findViewById(id);
			if (etInput == null) {
				break missingId;
			}

			id = R.id.frameDialogContainer;
			FrameLayout frameDialogContainer = rootView.findViewById(id);
			if (frameDialogContainer == null) {
				break missingId;
			}

			// Literal integer ID; the inflated ivFirst view must carry exactly this value.
			id = 2131362135;
			ImageView ivFirst = rootView.findViewById(id);
			if (ivFirst == null) {
				break missingId;
			}

			id = R.id.iv_fourth;
			ImageView ivFourth = rootView.findViewById(id);
			if (ivFourth == null) {
				break missingId;
			}

			id = R.id.iv_second;
			ImageView ivSecond = rootView.findViewById(id);
			if (ivSecond == null) {
				break missingId;
			}

			id = R.id.iv_third;
			ImageView ivThird = rootView.findViewById(id);
			if (ivThird == null) {
				break missingId;
			}

			id = R.id.llWordList;
			LinearLayout llWordList = rootView.findViewById(id);
			if (llWordList == null) {
				break missingId;
			}

			id = R.id.rv_first;
			RecyclerView rvFirst = rootView.findViewById(id);
			if (rvFirst == null) {
				break missingId;
			}

			id = R.id.rv_second;
			RecyclerView rvSecond = rootView.findViewById(id);
			if (rvSecond == null) {
				break missingId;
			}

			id = R.id.rightView;
			View rightView = rootView.findViewById(id);
			if (rightView == null) {
				break missingId;
			}

			// This cast sits between lookups. A root that is not a ConstraintLayout therefore
			// fails here with ClassCastException once rightView has been found, before tvCount and
			// the later IDs are checked.
			ConstraintLayout contentView = (ConstraintLayout) rootView;

			id = R.id.tvCount;
			TextView tvCount = rootView.findViewById(id);
			if (tvCount == null) {
				break missingId;
			}

			// Resolved through com.image.select.R, a different class from the app's R, so the
			// layout must give this TextView that module's tv_empty ID.
			id = com.image.select.R.id.tv_empty;
			TextView tvEmpty = rootView.findViewById(id);
			if (tvEmpty == null) {
				break missingId;
			}

			id = R.id.tvNumber;
			TextView tvNumber = rootView.findViewById(id);
			if (tvNumber == null) {
				break missingId;
			}

			// ID from the com.zenlenix R class; the layout must use that module's tv_title.
			id = com.zenlenix.R.id.tv_title;
			TextView tvTitle = rootView.findViewById(id);
			if (tvTitle == null) {
				break missingId;
			}

			id = R.id.word_wrap;
			View wordWrap = rootView.findViewById(id);
			if (wordWrap == null) {
				break missingId;
			}

			// The same ConstraintLayout goes in twice, first as the root and again as contentView.
			return new ActivityStudyWordBinding((ConstraintLayout) rootView, etInput,
					frameDialogContainer, ivFirst, ivFourth, ivSecond, ivThird, llWordList,
					rvFirst, rvSecond, rightView, contentView, tvCount, tvEmpty, tvNumber, tvTitle,
					wordWrap);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
