/*
 * A mutable holder of public fields with no logic. Unset fields keep Java defaults (0, false,
 * null), so buttonFlag 0 marks no buttons and every listener starts as null.
 */
package com.zenlenix.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

/**
 * What a BaseDialogFragment builder collects: texts, buttons, items, listeners and window layout.
 */
public class DialogParams implements Serializable {
    public int themeResId;
    public CharSequence title;
    public CharSequence message;
    public int messageGravity;
    public boolean cancelable;
    public int mIconId;
    public Drawable mIcon;
    public View customView;
    public boolean isBottomSheet;

    /** Buttons present, as a mask of 1 (positive), 2 (neutral) and 4 (negative). */
    public int buttonFlag;
    /**
     * Texts and listeners pair with the bits of buttonFlag; for example, 5 (1 + 4) sets the
     * positive and negative buttons but not the neutral one.
     */
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public DialogInterface.OnClickListener mNeutralButtonListener;

    /**
     * List content: mOnClickListener and checkedItem go with isSingleChoice, and checkedItems and
     * mOnCheckboxClickListener go with isMultiChoice.
     */
    public CharSequence[] items;
    public DialogInterface.OnClickListener mOnClickListener;
    public int checkedItem;
    public boolean isSingleChoice;
    public boolean[] checkedItems;
    public boolean isMultiChoice;
    public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;

    public DialogInterface.OnCancelListener mOnCancelListener;
    public DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Window size, placement and animation resource; each is 0 unless set, since none has an
     * initializer.
     */
    public int mWidth;
    public int mHeight;
    public int mGravity;
    public int mOffsetX;
    public int mOffsetY;
    public int mAnimation;
}
