/*
 * Inflates or wraps the layout_dialog_single_score_4 layout and looks up twenty-nine child views:
 * five ImageViews, a DoubleCompareView1, four LinearLayouts, fourteen TextViews and five plain
 * Views. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor. bind checks the views in field order and throws at the first missing one, naming it
 * by resource name. Ids come from two resource classes: the imported R is com.zenlenix.R, while
 * the layout and some ids are named through a fully qualified com.melnora.app.R. Most ids are raw
 * integer literals that must match the numeric ids in the inflated layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.melnora.app.widget.DoubleCompareView1;

public final class DialogSingleScoreBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot; it is the View passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final DoubleCompareView1 compareView;

  @NonNull
  public final View containerView;

  @NonNull
  public final View doubleWrapView;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final ImageView imageC;

  @NonNull
  public final LinearLayout compareBgLayout;

  /**
   * The fourteen numbered TextViews follow the order of their raw ids in bind, which rise from
   * textView1 to textView14.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final View analyseView;

  @NonNull
  public final LinearLayout layoutSegment1;

  @NonNull
  public final View viewSegment;

  @NonNull
  public final LinearLayout layoutSegment2;

  @NonNull
  public final LinearLayout layoutSegment3;

  @NonNull
  public final View viewFooter;

  /**
   * Reached only from bind after all twenty-nine lookups succeed, so every field is assigned a
   * non-null view.
   */
  private DialogSingleScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLeft, @NonNull ImageView imageRight,
      @NonNull DoubleCompareView1 compareView, @NonNull View containerView,
      @NonNull View doubleWrapView, @NonNull ImageView imageA,
      @NonNull ImageView imageB, @NonNull ImageView imageC,
      @NonNull LinearLayout compareBgLayout, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull View analyseView,
      @NonNull LinearLayout layoutSegment1, @NonNull View viewSegment,
      @NonNull LinearLayout layoutSegment2, @NonNull LinearLayout layoutSegment3,
      @NonNull View viewFooter) {
    this.rootView = rootView;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.compareView = compareView;
    this.containerView = containerView;
    this.doubleWrapView = doubleWrapView;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.compareBgLayout = compareBgLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.analyseView = analyseView;
    this.layoutSegment1 = layoutSegment1;
    this.viewSegment = viewSegment;
    this.layoutSegment2 = layoutSegment2;
    this.layoutSegment3 = layoutSegment3;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are built for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through com.melnora.app.R in full because the unqualified R in this file
    // is com.zenlenix.R.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_single_score_4, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly; the root is attached before bind runs, so it stays attached if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleScoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor; id then holds
    // the id of the first missing view for the message.
    missingId: {
      // Raw integer ids such as this one are compared as given with the ids in the inflated
      // layout, so the lookup succeeds only while the layout assigns the same numeric value.
      id = 2131361897;
      ImageView imageLeft = rootView.findViewById(2131361897);
      if (imageLeft == null) {
        break missingId;
      }

      id = 2131361898;
      ImageView imageRight = rootView.findViewById(2131361898);
      if (imageRight == null) {
        break missingId;
      }

      id = 2131361955;
      DoubleCompareView1 compareView = rootView.findViewById(2131361955);
      if (compareView == null) {
        break missingId;
      }

      // Unqualified R here resolves to the imported com.zenlenix.R, so this container id comes
      // from that class, unlike double_wrap below, which names com.melnora.app.R explicitly.
      id = R.id.container;
      View containerView = rootView.findViewById(R.id.container);
      if (containerView == null) {
        break missingId;
      }

      // Mixing the two R classes in one lookup chain works because findViewById only compares
      // integers; the view in the layout must carry whichever id the named class holds.
      id = com.melnora.app.R.id.double_wrap;
      View doubleWrapView = rootView.findViewById(com.melnora.app.R.id.double_wrap);
      if (doubleWrapView == null) {
        break missingId;
      }

      id = 2131362142;
      ImageView imageA = rootView.findViewById(2131362142);
      if (imageA == null) {
        break missingId;
      }

      id = 2131362144;
      ImageView imageB = rootView.findViewById(2131362144);
      if (imageB == null) {
        break missingId;
      }

      id = 2131362170;
      ImageView imageC = rootView.findViewById(2131362170);
      if (imageC == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.ll_compare_bg;
      LinearLayout compareBgLayout = rootView.findViewById(com.melnora.app.R.id.ll_compare_bg);
      if (compareBgLayout == null) {
        break missingId;
      }

      // The fourteen TextView lookups run in rising id order, and the first one missing decides
      // the exception message, even if later ones are also absent.
      id = 2131362562;
      TextView textView1 = rootView.findViewById(2131362562);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131362598;
      TextView textView2 = rootView.findViewById(2131362598);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131362617;
      TextView textView3 = rootView.findViewById(2131362617);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131362618;
      TextView textView4 = rootView.findViewById(2131362618);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131362636;
      TextView textView5 = rootView.findViewById(2131362636);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131362664;
      TextView textView6 = rootView.findViewById(2131362664);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131362666;
      TextView textView7 = rootView.findViewById(2131362666);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131362668;
      TextView textView8 = rootView.findViewById(2131362668);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131362670;
      TextView textView9 = rootView.findViewById(2131362670);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131362671;
      TextView textView10 = rootView.findViewById(2131362671);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131362672;
      TextView textView11 = rootView.findViewById(2131362672);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131362673;
      TextView textView12 = rootView.findViewById(2131362673);
      if (textView12 == null) {
        break missingId;
      }

      id = 2131362686;
      TextView textView13 = rootView.findViewById(2131362686);
      if (textView13 == null) {
        break missingId;
      }

      id = 2131362688;
      TextView textView14 = rootView.findViewById(2131362688);
      if (textView14 == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_analyse;
      View analyseView = rootView.findViewById(com.melnora.app.R.id.view_analyse);
      if (analyseView == null) {
        break missingId;
      }

      // The segment and footer lookups come last, so a layout missing one of these views fails
      // only after all earlier views have been found.
      id = 2131362744;
      LinearLayout layoutSegment1 = rootView.findViewById(2131362744);
      if (layoutSegment1 == null) {
        break missingId;
      }

      id = 2131362747;
      View viewSegment = rootView.findViewById(2131362747);
      if (viewSegment == null) {
        break missingId;
      }

      id = 2131362749;
      LinearLayout layoutSegment2 = rootView.findViewById(2131362749);
      if (layoutSegment2 == null) {
        break missingId;
      }

      id = 2131362752;
      LinearLayout layoutSegment3 = rootView.findViewById(2131362752);
      if (layoutSegment3 == null) {
        break missingId;
      }

      id = 2131362755;
      View viewFooter = rootView.findViewById(2131362755);
      if (viewFooter == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type raises
      // ClassCastException even if all twenty-nine views are found.
      return new DialogSingleScoreBinding((ConstraintLayout) rootView, imageLeft, imageRight,
          compareView, containerView, doubleWrapView, imageA, imageB, imageC, compareBgLayout,
          textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
          textView9, textView10, textView11, textView12, textView13, textView14, analyseView,
          layoutSegment1, viewSegment, layoutSegment2, layoutSegment3, viewFooter);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view instead of showing only a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the exception always reports the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
