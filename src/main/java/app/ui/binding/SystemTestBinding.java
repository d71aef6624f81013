/*
 * Binds the system test screen: a battery view, a words pager, several containers and text views,
 * all reached from a ConstraintLayout root. inflate builds the tree and hands the root to bind.
 * bind looks up twelve ids in a fixed order and stops at the first missing one. It then throws an
 * exception with that id's resource name. Each field is final and set once through the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;

/**
 * A view binding class for the layout {@code activity_system_test.xml}.
 */
public final class SystemTestBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout because bind casts the inflated root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A BatteryView3 found under batteryView. Another view type there makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final BatteryView3 batteryView;

  /**
   * Found under cl_next_word.
   */
  @NonNull
  public final ConstraintLayout nextWordLayout;

  /**
   * Found under cl_write.
   */
  @NonNull
  public final ConstraintLayout writeLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Found under tv_next from the other R class.
   */
  @NonNull
  public final TextView nextText;

  /**
   * Found under tv_page_tag.
   */
  @NonNull
  public final TextView pageTagText;

  /**
   * Found under a numeric literal id rather than an R field.
   */
  @NonNull
  public final TextView textView;

  /**
   * Found under tv_title.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Found under vp_words.
   */
  @NonNull
  public final ViewPager2 wordsPager;

  /**
   * Found under vw_dot and typed as plain View, so any widget there is accepted.
   */
  @NonNull
  public final View dotView;

  /**
   * Found under wrap and required to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout wrapLayout;

  /**
   * Takes the views in lookup order. bind's call must keep this order, since several parameters
   * share a type and a swap would still compile.
   */
  private SystemTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView3 batteryView, @NonNull ConstraintLayout nextWordLayout,
      @NonNull ConstraintLayout writeLayout, @NonNull FrameLayout frameContainer,
      @NonNull ImageView imageView, @NonNull TextView nextText,
      @NonNull TextView pageTagText, @NonNull TextView textView,
      @NonNull TextView titleText, @NonNull ViewPager2 wordsPager,
      @NonNull View dotView, @NonNull ConstraintLayout wrapLayout) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.nextWordLayout = nextWordLayout;
    this.writeLayout = writeLayout;
    this.frameContainer = frameContainer;
    this.imageView = imageView;
    this.nextText = nextText;
    this.pageTagText = pageTagText;
    this.textView = textView;
    this.titleText = titleText;
    this.wordsPager = wordsPager;
    this.dotView = dotView;
    this.wrapLayout = wrapLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_system_test, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemTestBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // tv_next, tv_title and wrap come from com.zenlenix.R and the rest from the app's R. Both sets
    // must be present in the inflated tree.
    missingId: {
      // The lookups follow field order; the first absent view decides the reported id. For
      // example, a tree missing cl_write and vp_words reports cl_write.
      id = R.id.batteryView;
      BatteryView3 batteryView = rootView.findViewById(R.id.batteryView);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.cl_next_word;
      ConstraintLayout nextWordLayout = rootView.findViewById(R.id.cl_next_word);
      if (nextWordLayout == null) {
        break missingId;
      }

      id = R.id.cl_write;
      ConstraintLayout writeLayout = rootView.findViewById(R.id.cl_write);
      if (writeLayout == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(R.id.frameContainer);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      // Several lookups share the TextView type, so each id must be paired with the right field.
      id = com.zenlenix.R.id.tv_next;
      TextView nextText = rootView.findViewById(com.zenlenix.R.id.tv_next);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.tv_page_tag;
      TextView pageTagText = rootView.findViewById(R.id.tv_page_tag);
      if (pageTagText == null) {
        break missingId;
      }

      // A literal id; if nothing has it, getResourceName below must still resolve it for the
      // message.
      id = 2131362696;
      TextView textView = rootView.findViewById(2131362696);
      if (textView == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.tv_title;
      TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vp_words;
      ViewPager2 wordsPager = rootView.findViewById(R.id.vp_words);
      if (wordsPager == null) {
        break missingId;
      }

      id = R.id.vw_dot;
      View dotView = rootView.findViewById(R.id.vw_dot);
      if (dotView == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all twelve views were found.
      id = com.zenlenix.R.id.wrap;
      ConstraintLayout wrapLayout = rootView.findViewById(com.zenlenix.R.id.wrap);
      if (wrapLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new SystemTestBinding((ConstraintLayout) rootView, batteryView, nextWordLayout,
          writeLayout, frameContainer, imageView, nextText, pageTagText, textView, titleText,
          wordsPager, dotView, wrapLayout);
    }
    // getResourceName throws Resources.NotFoundException instead if the stored id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
