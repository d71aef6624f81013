/*
 * A settings-list row configured from XML attributes. The constructor reads the title, subtitle,
 * summary, colors, icons and flags, then inflates one of three layouts (switch, avatar or normal,
 * in that priority), each passing through the shared bindViews. Child-view fields stay null when
 * the chosen layout lacks them, so most setters check for null first; the switch setters instead
 * assume a switch row. A switch row reports toggles to a SwitchListener, and the clickLocked flag
 * decides whether the click or the checked-change callback delivers them.
 */
package com.zenlenix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.zenlenix.R;
import com.bumptech.glide.Glide;

import app.device.DensityUtil;
import app.log.Logger;

/**
 * 设置项
 */

public class SettingItemView extends FrameLayout {

    public int iconRes;
    public String titleText;
    public String subTitleText;
    public int titleColor;
    public String summaryText;
    public int summaryColor;
    public boolean underLineVisible;
    public int underLineColor;
    public boolean hasSwitch;
    public boolean hasAvatar;
    public boolean showRightArrow;
    public int rightIconRes;

    public SwitchCompat switchView;
    public TextView summaryView;
    public TextView titleView;
    public TextView subTitleView;
    public View newIcon;
    public View arrowView;
    public ImageView avatarView;
    public SwitchListener switchListener;

    /**
     * Starts false and is only set to true here; nothing in this class resets it. Until the first
     * click, checked changes made through setSwitchChecked are not reported.
     */
    public boolean clickLocked = false;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The recycle in finally releases the typed array even if one of the reads throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.baselib_SettingItemView);
        if (array != null) {
            try {
                // -1 means "no icon"; bindViews checks for it to hide the icon frame. rightIconRes
                // uses the same marker.
                iconRes = array.getResourceId(R.styleable.baselib_SettingItemView_baselib_itemIcon, -1);
                titleText = array.getString(R.styleable.baselib_SettingItemView_baselib_itemTitle);
                subTitleText = array.getString(R.styleable.baselib_SettingItemView_baselib_itemSubTitle);

                int defaultTitleColor = getResources().getColor(R.color.baselib_text_content);
                titleColor = array.getColor(R.styleable.baselib_SettingItemView_baselib_itemTitleColor, defaultTitleColor);

                summaryText = array.getString(R.styleable.baselib_SettingItemView_baselib_itemSummary);

                int defaultSummaryColor = getResources().getColor(R.color.baselib_text_summary);
                summaryColor = array.getColor(R.styleable.baselib_SettingItemView_baselib_itemSummaryColor, defaultSummaryColor);

                // Defaults when the attribute is absent: underline and right arrow shown, switch
                // and avatar off.
                underLineVisible = array.getBoolean(R.styleable.baselib_SettingItemView_baselib_itemUnderLine, true);

                int defaultLineColor = getResources().getColor(R.color.baselib_white_divider);
                underLineColor = array.getColor(R.styleable.baselib_SettingItemView_baselib_itemUnderLineColor, defaultLineColor);

                hasSwitch = array.getBoolean(R.styleable.baselib_SettingItemView_baselib_itemSwitch, false);

                hasAvatar = array.getBoolean(R.styleable.baselib_SettingItemView_baselib_itemAvatar, false);

                showRightArrow = array.getBoolean(R.styleable.baselib_SettingItemView_baselib_itemRightArrow, true);

                rightIconRes = array.getResourceId(R.styleable.baselib_SettingItemView_baselib_itemRightIcon, -1);

            } finally {
                array.recycle();
            }
        }

        // A row with both hasSwitch and hasAvatar becomes a switch row.
        if (hasSwitch) {
            initSwitchItem(context);
        } else if (hasAvatar) {
            initAvatarItem(context);
        } else {
            initNormalItem(context);
        }
    }

    private void initNormalItem(Context context) {
        Logger.trace();
        // Only this layout sets summaryView and arrowView, so on switch and avatar rows
        // setSummaryText and setHasRightArrow do nothing.
        View view = (View) inflate(context, R.layout.baselib_layout_setting_item, null);
        bindViews(context, view);
        summaryView = (TextView) view.findViewById(R.id.tv_setting_summary);
        arrowView = view.findViewById(R.id.indicator);
        summaryView.setText(summaryText);
        summaryView.setTextColor(summaryColor);
        arrowView.setVisibility(showRightArrow ? View.VISIBLE : View.GONE);
        addView(view);
        setBackgroundResource(R.drawable.comui_list_item_selector);
    }

    private void initAvatarItem(Context context) {
        Logger.trace();
        View view = (View) inflate(context, R.layout.baselib_layout_setting_avatar_item, null);
        bindViews(context, view);
        // Overrides the iv_icon_new lookup made in bindViews, so setHasNew drives the dot view on
        // avatar rows.
        newIcon = view.findViewById(R.id.iv_icon_dot);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        addView(view);
        setBackgroundResource(R.drawable.comui_list_item_selector);
    }

    private void bindViews(Context context, View view) {
        View imageFrame = view.findViewById(R.id.layout_frame);

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_setting_icon);

        titleView = (TextView) view.findViewById(R.id.tv_setting_title);
        titleView.setTextColor(titleColor);

        subTitleView = (TextView) view.findViewById(R.id.tv_setting_subTitle);
        // The subtitle is shown only for non-empty text; otherwise it keeps the visibility set in
        // the layout.
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setText(subTitleText);
            subTitleView.setVisibility(VISIBLE);
        }

        View underLine = view.findViewById(R.id.underLineView);
        underLine.setBackgroundColor(underLineColor);

        // With no icon the frame is hidden and the center column gets a 16dp left margin,
        // converted to pixels for the screen density.
        if (iconRes == -1) {
            imageFrame.setVisibility(GONE);
            //隐藏图标后居左
            LinearLayout centerLayout = view.findViewById(R.id.ll_item_center);
            int centerLeftMargin = DensityUtil.dp2px(context, 16.0F);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) centerLayout.getLayoutParams();
            layoutParams.leftMargin = centerLeftMargin;
            centerLayout.setLayoutParams(layoutParams);
        } else {
            iconView.setImageResource(iconRes);
        }

        // May be null when the layout has no such view; avatar and switch rows replace it
        // afterwards.
        newIcon = view.findViewById(R.id.iv_icon_new);

        titleView.setText(titleText);

        // INVISIBLE, unlike GONE, keeps the line's space in the layout.
        underLine.setVisibility(underLineVisible ? VISIBLE : INVISIBLE);

        //显示右侧图标
        ImageView rightIcon = view.findViewById(R.id.iv_icon_right);
        // findViewById returns null when the inflated layout has no such view, so the right icon
        // is optional per layout.
        if (rightIcon!=null){
            if (rightIconRes!=-1){
                rightIcon.setVisibility(VISIBLE);
                rightIcon.setImageResource(rightIconRes);
            }else {
                rightIcon.setVisibility(GONE);
            }
        }
    }

    private void initSwitchItem(Context context) {
        Logger.trace();
        View view = (View) inflate(context, R.layout.baselib_layout_setting_switch_item, null);
        bindViews(context, view);
        newIcon = view.findViewById(R.id.iv_icon_dot);
        switchView = (SwitchCompat) view.findViewById(R.id.btn_switch);
        addView(view);
        setBackgroundResource(R.drawable.comui_list_item_selector);
        // the first click notifies here; afterwards the checked-change listener takes over
        switchView.setOnClickListener(v -> {
            // A switch toggles before its click listener runs. On the first click the
            // checked-change callback therefore finds clickLocked still false and skips, and this
            // listener reports instead. Later clicks are reported from the checked-change callback
            // and return here, so each click is reported once.
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            boolean checked = switchView.isChecked();
            if (null != switchListener) {
                if (checked) {
                    switchListener.onOpen();
                } else {
                    switchListener.close();
                }
            }
        });

        // After the lock is set, this also fires for setSwitchChecked calls, so changes made in
        // code reach the listener too.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!clickLocked) {
                return;
            }
            if (null != switchListener) {
                if (isChecked) {
                    switchListener.onOpen();
                } else {
                    switchListener.close();
                }
            }
        });
    }

    public void setOnSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSwitchChecked(boolean checked) {
        // Only valid on switch rows; on other rows switchView is null.
        switchView.setChecked(checked);
    }

    public void setSwitchEnable(boolean enable) {
        // Blocks user taps only; setSwitchChecked still changes the state.
        switchView.setClickable(enable);
    }

    /**
     * Lets layouts set the summary through a data-binding "summary" attribute; it has no effect on
     * rows without a summary view.
     */
    @BindingAdapter("summary")
    public static void bindSummary(SettingItemView view, String summary) {
        view.setSummaryText(summary);
    }

    public void setSummaryText(String summary) {
        if (summaryView != null) {
            summaryView.setText(summary);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public String getTitle() {
        // Null only when the title view is missing.
        return titleView != null ? titleView.getText().toString() : null;
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            // Unlike bindViews, this shows the subtitle even for an empty string.
            subTitleView.setVisibility(VISIBLE);
        }
    }

    public String getSubTitle() {
        return subTitleView != null ? subTitleView.getText().toString() : null;
    }

    public void setHasNew(boolean isNew) {
        if (newIcon != null) {
            newIcon.setVisibility(isNew ? VISIBLE : GONE);
        }
    }

    public void setHasRightArrow(boolean has) {
        if (arrowView != null) {
            arrowView.setVisibility(has ? VISIBLE : GONE);
        }
    }

    /**
     * Only avatar rows set avatarView; on other rows this and the other image setters do nothing.
     */
    public void setAvatar(Bitmap bitmap) {
        if (avatarView != null) {
            Glide.with(getContext()).load(bitmap).into(avatarView);
        }
    }

    public void setAvatar(String url) {
        if (avatarView != null) {
            Glide.with(getContext()).load(url).into(avatarView);
        }
    }

    /**
     * Same as setAvatar; the setImage overloads load into the same avatarView.
     */
    public void setImage(Bitmap bitmap) {
        if (avatarView != null) {
            Glide.with(getContext()).load(bitmap).into(avatarView);
        }
    }

    public void setImage(String url) {
        if (avatarView != null) {
            Glide.with(getContext()).load(url).into(avatarView);
        }
    }

    /**
     * onOpen is called when the switch turns on, close when it turns off.
     */
    public interface SwitchListener {

        void onOpen();

        void close();
    }
}
