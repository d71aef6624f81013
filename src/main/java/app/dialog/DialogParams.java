/*
 * Holds everything a dialog is configured with: texts, button flags and listeners, list items and
 * their selection, a custom view or view callback, and sizing and padding. Builders fill it in,
 * and the dialogs read from it when they bind their views.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public class DialogParams implements Serializable {

  /**
   * The button constants are distinct bits, so buttonFlags combines them with OR: 7 means all
   * three buttons and 0 means none.
   */
  public static final int BUTTON_LEFT = 4;
  public static final int BUTTON_MIDDLE = 2;
  public static final int BUTTON_RIGHT = 1;

  public CharSequence title;
  public CharSequence message;
  public boolean checkable;
  public boolean multiChoice;
  public boolean cancelable;
  public int checkedItem;
  public int messageGravity;
  public int buttonFlags;
  public CharSequence leftText;
  public CharSequence middleText;
  public CharSequence rightText;
  public DialogInterface.OnCancelListener cancelListener;
  public DialogInterface.OnClickListener leftListener;
  public DialogInterface.OnClickListener middleListener;
  public DialogInterface.OnClickListener rightListener;
  public DialogInterface.OnDismissListener dismissListener;
  public CharSequence[] items;
  public DialogInterface.OnClickListener itemListener;
  public boolean[] checkedItems;
  public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
  public View customView;
  public Callback viewCallback;
  public int theme;
  public int iconId;
  public Drawable icon;
  public boolean fullWidth;
  public int width;
  public int height;
  public int titleGravity;
  public int paddingLeft;
  public int paddingTop;
  public int paddingRight;

  /**
   * Defaults: centred title and message, full width, wrap-content width and height, theme 0 and no
   * padding.
   */
  public DialogParams() {
    theme = 0;
    messageGravity = Gravity.CENTER;
    fullWidth = true;
    width = ViewGroup.LayoutParams.WRAP_CONTENT;
    height = ViewGroup.LayoutParams.WRAP_CONTENT;
    titleGravity = Gravity.CENTER;
    paddingLeft = 0;
    paddingTop = 0;
    paddingRight = 0;
  }
}
