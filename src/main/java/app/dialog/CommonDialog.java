/*
 * Builds the standard alert-style dialog: a title row with an optional icon, either a text message
 * or a caller-supplied custom view, and up to three buttons. initViews runs first and decides from
 * the params which panels are visible, keeping view references only for the parts it shows.
 * bindParams then fills those parts and skips any view that initViews left null. Button clicks go
 * to the matching listener in DialogParams, or dismiss the dialog when no listener was set.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlenix.R;
import com.tendcloud.dot.DotOnclickListener;

import app.device.DensityUtil;

public class CommonDialog<T, D extends CommonDialog> extends BaseDialog<T, CommonDialog> {

  private TextView titleView;
  private TextView messageView;
  private FrameLayout customPanel;
  private LinearLayout parentPanel;
  public int requestCode;

  /**
   * Shows and wires one button for each flag that hasButton reports. The listeners capture the
   * same params object that this method read.
   */
  private void setupButtons(View rootView) {
    final DialogParams params = getParams();
    // With no flags at all, the whole button row is hidden rather than left as an empty bar.
    if (params.buttonFlags == 0) {
      rootView.findViewById(R.id.button_panel).setVisibility(View.GONE);
      return;
    }
    Button leftButton = null, rightButton = null, middleButton = null;
    if (hasButton(DialogParams.BUTTON_LEFT)) {
      leftButton = rootView.findViewById(R.id.btn_left);
      leftButton.setText(params.leftText);
      leftButton.setVisibility(View.VISIBLE);
      leftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogInterface.OnClickListener listener = params.leftListener;
          // A button without its own listener just closes the dialog; when a listener is set,
          // closing is left to that listener.
          if (listener == null) {
            dismissDialog();
          } else {
            listener.onClick(getDialogInstance(), DialogParams.BUTTON_LEFT);
          }
        }
      }));
    }

    if (hasButton(DialogParams.BUTTON_MIDDLE)) {
      middleButton = rootView.findViewById(R.id.btn_middle);
      middleButton.setText(params.middleText);
      middleButton.setVisibility(View.VISIBLE);
      middleButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogInterface.OnClickListener listener = params.middleListener;
          if (listener == null) {
            dismissDialog();
          } else {
            listener.onClick(getDialogInstance(), DialogParams.BUTTON_MIDDLE);
          }
        }
      }));
    }

    if (hasButton(DialogParams.BUTTON_RIGHT)) {
      rightButton = rootView.findViewById(R.id.btn_right);
      rightButton.setText(params.rightText);
      rightButton.setVisibility(View.VISIBLE);
      rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogInterface.OnClickListener listener = params.rightListener;
          if (listener == null) {
            dismissDialog();
          } else {
            listener.onClick(getDialogInstance(), DialogParams.BUTTON_RIGHT);
          }
        }
      }));
    }
    View dividerOne = rootView.findViewById(R.id.divider_one);
    View dividerTwo = rootView.findViewById(R.id.divider_two);
    // With three buttons both dividers show. With two, divider one is used when the left button is
    // one of them (flags 4|1 = 5 or 4|2 = 6), and divider two for middle plus right (2|1 = 3).
    int count = getButtonCount();
    if (count == 3) {
      dividerOne.setVisibility(View.VISIBLE);
      dividerTwo.setVisibility(View.VISIBLE);
    } else if (count == 2) {
      if (hasButton(DialogParams.BUTTON_LEFT)) {
        dividerOne.setVisibility(View.VISIBLE);
      } else {
        dividerTwo.setVisibility(View.VISIBLE);
      }
    } else if (params.buttonFlags == DialogParams.BUTTON_RIGHT) {
      // a single button gets the full-width selector background
      rightButton.setBackgroundResource(R.drawable.comui_dialog_btn_selector);
    } else if (params.buttonFlags == DialogParams.BUTTON_MIDDLE) {
      middleButton.setBackgroundResource(R.drawable.comui_dialog_btn_selector);
    } else if (params.buttonFlags == DialogParams.BUTTON_LEFT) {
      leftButton.setBackgroundResource(R.drawable.comui_dialog_btn_selector);
    }
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.baselib_layout_dialog_main;
  }

  @Override
  public void bindParams(DialogParams params) {
    // titleView is only looked up when hasTitle() held in initViews, so without a title both the
    // text and the icon are skipped.
    if (titleView != null) {
      titleView.setText(params.title);
      Drawable drawable = getIconDrawable();
      if (drawable != null) {
        // Compound drawables draw nothing without bounds, so the bounds are set from the
        // drawable's intrinsic width and minimum height before it is placed at the start of the
        // title.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
      }
    }
    // customPanel is non-null only when a custom view exists, and in that case the message text is
    // not bound at all.
    if (customPanel != null) {
      // A View can have only one parent, so this add needs params.customView to be detached;
      // onDetach clears the panel for that reason.
      customPanel.addView(params.customView);
    } else if (messageView != null) {
      messageView.setText(params.message);
      messageView.setGravity(params.messageGravity);
    }
  }

  /**
   * Must be called after initViews, which looks up parentPanel. A resource id of 0 means no
   * background and is ignored.
   */
  public void setPanelBackground(int resId) {
    if (resId == 0) {
      return;
    }
    parentPanel.setBackgroundResource(resId);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Taking the custom view out of the panel frees it from its parent, so the same view in
    // DialogParams can be added again the next time the dialog binds.
    if (customPanel != null) {
      customPanel.removeAllViewsInLayout();
    }
  }

  @Override
  public void initViews(View rootView) {
    parentPanel = rootView.findViewById(R.id.parentPanel);
    View topPanel = rootView.findViewById(R.id.topPanel);
    if (hasTitle()) {
      topPanel.setVisibility(View.VISIBLE);
      titleView = rootView.findViewById(R.id.tv_custom_dialog_title);
    } else {
      topPanel.setVisibility(View.GONE);
    }
    messageView = rootView.findViewById(R.id.tv_custom_dialog_message);
    boolean hasText = hasMessage();
    boolean hasCustomView = hasCustomView();
    // The message shows only when there is text and no custom view; a custom view always takes
    // precedence.
    if (hasText && !hasCustomView) {
      messageView.setVisibility(View.VISIBLE);
      // Without a title row the message sits at the top edge, so 10 dp, converted to pixels, is
      // added to its top padding.
      if (!hasTitle()) {
        messageView.setPadding(messageView.getPaddingLeft(),
            messageView.getPaddingTop() + DensityUtil.dip2px(rootView.getContext(), 10.0F),
            messageView.getPaddingRight(), messageView.getPaddingBottom());
      }
    } else {
      messageView.setVisibility(View.GONE);
    }
    if (hasCustomView) {
      customPanel = rootView.findViewById(R.id.customPanel);
      customPanel.setVisibility(View.VISIBLE);
      // Clears any leftover children so that bindParams adds the custom view to an empty panel.
      if (customPanel.getChildCount() > 0) {
        customPanel.removeAllViews();
      }
    }
    setupButtons(rootView);
  }

  public static class Builder extends BaseDialog.DialogBuilder<Builder, CommonDialog> {

    public Builder(@NonNull Context context) {
      super(context);
    }

    @Override
    public CommonDialog build() {
      CommonDialog dialog = new CommonDialog<>();
      dialog.setArguments(buildArguments());
      return dialog;
    }
  }
}
