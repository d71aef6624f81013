/*
 * Holds the settings screen's six views, looked up once in an inflated activity_setting layout: a
 * cache size label, two section dividers and three switches. inflate never lets the inflater
 * attach; it adds the root to parent by hand when attachToParent is set and then passes the root
 * to bind. bind casts the root to ConstraintLayout and requires every id to be present, throwing
 * on the first absent one.
 */
package app.ui.common.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/** Binds activity_setting: the views SettingActivity reads. */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView cacheSizeText;
    /**
     * The dividers are typed as plain View, so any view class carrying these ids passes the
     * lookup.
     */
    @NonNull
    public final View deviceSectionDivider;
    @NonNull
    public final View updateSectionDivider;
    @NonNull
    public final SwitchCompat notificationSwitch;
    @NonNull
    public final SwitchCompat vibrationSwitch;
    @NonNull
    public final SwitchCompat voiceSwitch;

    private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cacheSizeText,
                                   @NonNull View deviceSectionDivider, @NonNull View updateSectionDivider,
                                   @NonNull SwitchCompat notificationSwitch, @NonNull SwitchCompat vibrationSwitch,
                                   @NonNull SwitchCompat voiceSwitch) {
        this.rootView = rootView;
        this.cacheSizeText = cacheSizeText;
        this.deviceSectionDivider = deviceSectionDivider;
        this.updateSectionDivider = updateSectionDivider;
        this.notificationSwitch = notificationSwitch;
        this.vibrationSwitch = vibrationSwitch;
        this.voiceSwitch = voiceSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // With attachToRoot false the inflater returns the inflated root, which bind needs, not
        // parent; a non-null parent only lends layout params.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent may not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            // The message carries the resource name of the absent id, so a layout without the view
            // fails at bind time, not on first use of the field.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Lookups run in argument order, so when several ids are missing the earliest in this list
        // is the one named.
        return new ActivitySettingBinding((ConstraintLayout) rootView,
                find(rootView, R.id.cache_size_text),
                find(rootView, R.id.device_section_divider),
                find(rootView, R.id.update_section_divider),
                find(rootView, R.id.notification_switch),
                find(rootView, R.id.vibration_switch),
                find(rootView, R.id.voice_switch));
    }
}
