/*
 * Builds and shows a general dialog with an optional title and icon, a message or custom view, and
 * up to three buttons. Its Builder packs the settings into the fragment's arguments, and the base
 * fragment later exposes them as DialogParams. bindViews runs first: it decides which panels are
 * visible and keeps references to the views it will fill. setData then puts the text, the icon or
 * the custom view into those references. setUpButtons wires each button that is present, and
 * onDetach releases the custom view so it can be attached again.
 */
package com.zenlenix.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.R;
import app.device.DensityUtil;

public class DLMDialog<T, D extends DLMDialog> extends BaseDialogFragment<T, DLMDialog> {
    private TextView mTitleView;
    private TextView mMessageView;
    /**
     * 自定义view容器
     */
    private FrameLayout mCustomLayout;
    /**
     * Root panel of the layout; setBackgroud changes its background, so it is only usable after
     * bindViews has run.
     */
    private LinearLayout mRootLayout;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselib_layout_dialog_main;
    }

    @Override
    protected void bindViews(View rootView) {
        mRootLayout = rootView.findViewById(R.id.parentPanel);
        View titleLayoutView = rootView.findViewById(R.id.topPanel);
        // mTitleView is assigned only on this branch, and setData relies on a null mTitleView to
        // skip the title entirely.
        if (hasTitle()) {
            titleLayoutView.setVisibility(View.VISIBLE);
            mTitleView = rootView.findViewById(R.id.tv_custom_dialog_title);
        } else {
            titleLayoutView.setVisibility(View.GONE);
        }
        mMessageView = rootView.findViewById(R.id.tv_custom_dialog_message);
        boolean hasMessage = hasMessage();
        boolean hasCustomView = hasCustomView();
        // A custom view takes priority over the message, so the message is shown only when there
        // is no custom view.
        if (hasMessage && !hasCustomView) {
            mMessageView.setVisibility(View.VISIBLE);
            // With no title above it, the message gets an extra 10dp of top padding so it does not
            // sit against the top edge.
            if (!hasTitle()) {
                mMessageView.setPadding(mMessageView.getPaddingLeft(), mMessageView.getPaddingTop() + DensityUtil.dip2px(rootView.getContext(), 10.0F), mMessageView.getPaddingRight(), mMessageView.getPaddingBottom());
            }
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        if (hasCustomView) {
            // mCustomLayout stays null unless a custom view is set, and setData relies on that to
            // choose between the custom view and the message.
            mCustomLayout = rootView.findViewById(R.id.customPanel);
            mCustomLayout.setVisibility(View.VISIBLE);
            // The container is emptied here so that binding again does not leave an old child
            // behind before setData adds the custom view.
            if (mCustomLayout.getChildCount() > 0) {
                mCustomLayout.removeAllViews();
            }
        }
        setUpButtons(rootView);
    }

    @Override
    protected void setData(DialogParams params) {
        if (mTitleView != null) {
            mTitleView.setText(params.title);
            Drawable drawable = getIcon();
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's intrinsic width and minimum height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                mTitleView.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Only one of these is filled: the custom view when its container exists, otherwise the
        // message with its text and gravity.
        if (mCustomLayout != null) {
            mCustomLayout.addView(params.customView);
        } else if (mMessageView != null) {
            mMessageView.setText(params.message);
            mMessageView.setGravity(params.messageGravity);
        }
    }

    // Button flags: 1 = positive (right), 2 = neutral (middle), 4 = negative (left)
    private void setUpButtons(View rootView) {
        // A buttonFlag of 0 hides the whole button panel; otherwise each set bit shows and wires
        // its own button.
        DialogParams params = getParams();
        if (params.buttonFlag == 0) {
            rootView.findViewById(R.id.button_panel).setVisibility(View.GONE);
        } else {
            Button leftButton = null;
            Button middleButton = null;
            Button rightButton = null;
            if (hasButton(4)) {
                leftButton = rootView.findViewById(R.id.btn_left);
                leftButton.setText(params.negativeText);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a click just dismisses the dialog; with a listener,
                        // the dialog stays open and the listener gets the flag value (4) as
                        // `which`, so it must dismiss the dialog itself if needed.
                        if (params.mNegativeButtonListener == null) {
                            dismiss();
                        } else {
                            params.mNegativeButtonListener.onClick(getDialog(), 4);
                        }
                    }
                });
            }
            if (hasButton(2)) {
                middleButton = rootView.findViewById(R.id.btn_middle);
                middleButton.setText(params.neutralText);
                middleButton.setVisibility(View.VISIBLE);
                middleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.mNeutralButtonListener == null) {
                            dismiss();
                        } else {
                            params.mNeutralButtonListener.onClick(getDialog(), 2);
                        }
                    }
                });
            }
            if (hasButton(1)) {
                rightButton = rootView.findViewById(R.id.btn_right);
                rightButton.setText(params.positiveText);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.mPositiveButtonListener == null) {
                            dismiss();
                        } else {
                            params.mPositiveButtonListener.onClick(getDialog(), 1);
                        }
                    }
                });
            }

            View divideOne = rootView.findViewById(R.id.divider_one);
            View divideTwo = rootView.findViewById(R.id.divider_two);
            // The dividers depend on how many buttons are shown. For three buttons, both are
            // shown. For two, divider_one is shown if the left button is one of them (flags 4|1 or
            // 4|2), and divider_two otherwise (flags 2|1).
            int count = getButtonCount();
            if (count == 3) {
                divideOne.setVisibility(View.VISIBLE);
                divideTwo.setVisibility(View.VISIBLE);
            } else if (count == 2) {
                if (hasButton(4)) {
                    divideOne.setVisibility(View.VISIBLE);
                } else {
                    divideTwo.setVisibility(View.VISIBLE);
                }
            }else {
                // A lone button gets the selector background. This applies only when buttonFlag
                // equals exactly 1, 2 or 4, and in each case that button was assigned above.
                if (params.buttonFlag == 1) {
                    rightButton.setBackgroundResource(R.drawable.comui_dialog_btn_selector);
                } else if (params.buttonFlag == 2) {
                    middleButton.setBackgroundResource(R.drawable.comui_dialog_btn_selector);
                } else if (params.buttonFlag == 4) {
                    leftButton.setBackgroundResource(R.drawable.comui_dialog_btn_selector);
                }
            }
        }
    }

    /**
     * A resId of 0 means "no background", so the current background is kept.
     */
    protected void setBackgroud(int resId) {
        if (resId == 0) {
            return;
        }
        mRootLayout.setBackgroundResource(resId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // removeAllViewsInLayout detaches the custom view from this container. A view that still
        // has a parent cannot be added to another ViewGroup, so this lets the same custom view be
        // added again.
        if (mCustomLayout != null) {
            mCustomLayout.removeAllViewsInLayout();
        }
    }

    public static class Builder extends BaseDialogFragment.Builder<Builder, DLMDialog> {
        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public DLMDialog build() {
            // The settings reach the dialog only through the arguments bundle, so every Builder
            // setter must be called before build.
            DLMDialog dialog = new DLMDialog();
            dialog.setArguments(getBundle());
            return dialog;
        }
    }
}
