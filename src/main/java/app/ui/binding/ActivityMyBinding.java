/*
 * Binds the activity_my layout to typed, final view references. Either inflate overload inflates
 * the layout without attaching it, adds it to the given parent only when asked, and then passes
 * the root to bind. bind looks up nineteen child views by ID in a fixed order and hands them to
 * the private constructor. The first lookup that finds nothing stops the search, and bind throws a
 * NullPointerException naming that ID's resource, so a returned binding always holds every view.
 * getRoot returns the root that bind received, cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class ActivityMyBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final FrameLayout frameContainer;

	@NonNull
	public final ImageView ivAchievement;

	@NonNull
	public final NiceImageView ivAvatar;

	@NonNull
	public final ImageView ivExtra;

	@NonNull
	public final ConstraintLayout llCustomer;

	@NonNull
	public final LinearLayoutCompat llCredit;

	@NonNull
	public final LinearLayoutCompat llStatistic;

	@NonNull
	public final ConstraintLayout mainView;

	@NonNull
	public final RelativeLayout rlEdit;

	@NonNull
	public final RelativeLayout rlGroup;

	@NonNull
	public final RelativeLayout rlMyPen;

	@NonNull
	public final TextView tvCredit;

	@NonNull
	public final TextView tvEditProfile;

	@NonNull
	public final TextView tvMobile;

	@NonNull
	public final TextView tvNickname;

	@NonNull
	public final ImageView ivSetting;

	@NonNull
	public final TextView tvTodayCount;

	@NonNull
	public final TextView tvDayCount;

	@NonNull
	public final TextView tvWritingDay;

	/**
	 * Parameter order differs from field order: llCredit comes before llCustomer, and ivSetting
	 * comes after tvNickname. bind must pass arguments in exactly this order, and because many
	 * parameters share a type, swapping two of them would still compile and bind the wrong views.
	 */
	private ActivityMyBinding(@NonNull ConstraintLayout rootView,
			@NonNull FrameLayout frameContainer, @NonNull ImageView ivAchievement,
			@NonNull NiceImageView ivAvatar, @NonNull ImageView ivExtra,
			@NonNull LinearLayoutCompat llCredit, @NonNull ConstraintLayout llCustomer,
			@NonNull LinearLayoutCompat llStatistic, @NonNull ConstraintLayout mainView,
			@NonNull RelativeLayout rlEdit, @NonNull RelativeLayout rlGroup,
			@NonNull RelativeLayout rlMyPen, @NonNull TextView tvCredit,
			@NonNull TextView tvEditProfile, @NonNull TextView tvMobile,
			@NonNull TextView tvNickname, @NonNull ImageView ivSetting,
			@NonNull TextView tvTodayCount, @NonNull TextView tvDayCount,
			@NonNull TextView tvWritingDay) {
		this.rootView = rootView;
		this.frameContainer = frameContainer;
		this.ivAchievement = ivAchievement;
		this.ivAvatar = ivAvatar;
		this.ivExtra = ivExtra;
		this.llCredit = llCredit;
		this.llCustomer = llCustomer;
		this.llStatistic = llStatistic;
		this.mainView = mainView;
		this.rlEdit = rlEdit;
		this.rlGroup = rlGroup;
		this.rlMyPen = rlMyPen;
		this.tvCredit = tvCredit;
		this.tvEditProfile = tvEditProfile;
		this.tvMobile = tvMobile;
		this.tvNickname = tvNickname;
		this.ivSetting = ivSetting;
		this.tvTodayCount = tvTodayCount;
		this.tvDayCount = tvDayCount;
		this.tvWritingDay = tvWritingDay;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no parent-derived layout parameters and is not
		// attached to anything.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the inflater can build layout parameters for the root.
		// Attachment is always false here and is done by addView below, so parent must be non-null
		// whenever attachToParent is true.
		View root = inflater.inflate(R.layout.activity_my, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMyBinding bind(@NonNull View rootView) {
		// Remembers the ID being looked up so a missing view can be reported by its resource name.
		int id;
		// Labeled block: each failed lookup breaks out to the error path below while id still
		// holds the ID that was searched for. Reaching the return means all nineteen views were
		// found.
		missingId: {
			id = R.id.frameContainer;
			FrameLayout frameContainer = rootView.findViewById(id);
			if (frameContainer == null) {
				break missingId;
			}

			id = R.id.iv_achievement;
			ImageView ivAchievement = rootView.findViewById(id);
			if (ivAchievement == null) {
				break missingId;
			}

			// This ID comes from the com.zenlenix R class, so the layout must use that module's
			// iv_avatar ID for the lookup to succeed.
			id = com.zenlenix.R.id.iv_avatar;
			NiceImageView ivAvatar = rootView.findViewById(id);
			if (ivAvatar == null) {
				break missingId;
			}

			// Literal integer ID rather than an R constant; it must equal the ID that the inflated
			// view actually carries, or this lookup fails and bind throws.
			id = 2131362135;
			ImageView ivExtra = rootView.findViewById(id);
			if (ivExtra == null) {
				break missingId;
			}

			id = R.id.ll_credit;
			LinearLayoutCompat llCredit = rootView.findViewById(id);
			if (llCredit == null) {
				break missingId;
			}

			id = R.id.ll_customer;
			ConstraintLayout llCustomer = rootView.findViewById(id);
			if (llCustomer == null) {
				break missingId;
			}

			id = R.id.ll_statistic;
			LinearLayoutCompat llStatistic = rootView.findViewById(id);
			if (llStatistic == null) {
				break missingId;
			}

			id = R.id.mainView;
			ConstraintLayout mainView = rootView.findViewById(id);
			if (mainView == null) {
				break missingId;
			}

			id = R.id.rlEdit;
			RelativeLayout rlEdit = rootView.findViewById(id);
			if (rlEdit == null) {
				break missingId;
			}

			id = R.id.rlGroup;
			RelativeLayout rlGroup = rootView.findViewById(id);
			if (rlGroup == null) {
				break missingId;
			}

			id = R.id.rlMyPen;
			RelativeLayout rlMyPen = rootView.findViewById(id);
			if (rlMyPen == null) {
				break missingId;
			}

			id = R.id.tv_credit;
			TextView tvCredit = rootView.findViewById(id);
			if (tvCredit == null) {
				break missingId;
			}

			id = R.id.tvEditProfile;
			TextView tvEditProfile = rootView.findViewById(id);
			if (tvEditProfile == null) {
				break missingId;
			}

			id = R.id.tv_mobile;
			TextView tvMobile = rootView.findViewById(id);
			if (tvMobile == null) {
				break missingId;
			}

			id = R.id.tv_nickname;
			TextView tvNickname = rootView.findViewById(id);
			if (tvNickname == null) {
				break missingId;
			}

			// The ImageView field ivSetting is found through the ID named tv_setting, so look for
			// tv_setting in the layout, not iv_setting.
			id = R.id.tv_setting;
			ImageView ivSetting = rootView.findViewById(id);
			if (ivSetting == null) {
				break missingId;
			}

			id = R.id.tvTodayCount;
			TextView tvTodayCount = rootView.findViewById(id);
			if (tvTodayCount == null) {
				break missingId;
			}

			// tvDayCount is found through the ID tvWritingCount, not through an ID that matches
			// its own name.
			id = R.id.tvWritingCount;
			TextView tvDayCount = rootView.findViewById(id);
			if (tvDayCount == null) {
				break missingId;
			}

			id = R.id.tvWritingDay;
			TextView tvWritingDay = rootView.findViewById(id);
			if (tvWritingDay == null) {
				break missingId;
			}

			// The cast assumes the layout's top-level element is a ConstraintLayout. Any other
			// root type makes this throw ClassCastException, and only after every lookup has
			// succeeded.
			return new ActivityMyBinding((ConstraintLayout) rootView, frameContainer,
					ivAchievement, ivAvatar, ivExtra, llCredit, llCustomer, llStatistic, mainView,
					rlEdit, rlGroup, rlMyPen, tvCredit, tvEditProfile, tvMobile, tvNickname,
					ivSetting, tvTodayCount, tvDayCount, tvWritingDay);
		}
		// For example, if iv_achievement is absent, id still holds R.id.iv_achievement here, so
		// the message names that resource and no later view is checked.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
