/*
 * Binds the timer sheet layout, whose ConstraintLayout root holds a guideline, text views,
 * buttons, a MotionLayout and an included shortcut row. inflate creates the tree, and bind looks
 * up eleven views in a fixed order, wraps the include in ShortcutLayoutBinding and stops at the
 * first id that is absent. The nested bind runs after every other lookup, so an include missing
 * its own children fails only once all other views here are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sp.repcount.R;

public final class TimerSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerHoriz;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final TextView countdownText;

  /**
   * Typed only as View, like expandButton, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View dummy;

  @NonNull
  public final View expandButton;

  @NonNull
  public final TextView expiredText;

  @NonNull
  public final AppCompatImageView handle;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final AppCompatImageButton playStopButton;

  @NonNull
  public final FloatingActionButton playStopButtonBig;

  /**
   * Nested binding for the shortcut row; its more button and RecyclerView are reached through it.
   */
  @NonNull
  public final ShortcutLayoutBinding shortcutLayout;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot, not to a child view.
   */
  @NonNull
  public final ConstraintLayout container;

  private TimerSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerHoriz, @NonNull AppCompatImageButton closeButton,
      @NonNull TextView countdownText, @NonNull View dummy, @NonNull View expandButton,
      @NonNull TextView expiredText, @NonNull AppCompatImageView handle,
      @NonNull MotionLayout motionLayout, @NonNull AppCompatImageButton playStopButton,
      @NonNull FloatingActionButton playStopButtonBig, @NonNull ShortcutLayoutBinding shortcutLayout,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.centerHoriz = centerHoriz;
    this.closeButton = closeButton;
    this.countdownText = countdownText;
    this.dummy = dummy;
    this.expandButton = expandButton;
    this.expiredText = expiredText;
    this.handle = handle;
    this.motionLayout = motionLayout;
    this.playStopButton = playStopButton;
    this.playStopButtonBig = playStopButtonBig;
    this.shortcutLayout = shortcutLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so its layout params shape the root; attaching happens on the
    // following lines, which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timer_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.center_horiz;
      Guideline centerHoriz = ViewBindings.findChildViewById(rootView, id);
      if (centerHoriz == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.dummy;
      View dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.expandButton;
      // Declared as View, so any widget type with this id satisfies the lookup, while typed
      // lookups such as the one for handle throw ClassCastException on a type mismatch.
      View expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.expired_text;
      TextView expiredText = ViewBindings.findChildViewById(rootView, id);
      if (expiredText == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.play_stop_button;
      AppCompatImageButton playStopButton = ViewBindings.findChildViewById(rootView, id);
      if (playStopButton == null) {
        break missingId;
      }

      id = R.id.play_stop_button_big;
      FloatingActionButton playStopButtonBig = ViewBindings.findChildViewById(rootView, id);
      if (playStopButtonBig == null) {
        break missingId;
      }

      id = R.id.shortcut_layout;
      View shortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLayout == null) {
        break missingId;
      }
      // Binding the include can throw on its own if more_button or shortcuts_recyclerview is
      // missing inside it, naming that inner id instead of one from this layout.
      ShortcutLayoutBinding binding_shortcutLayout = ShortcutLayoutBinding.bind(shortcutLayout);

      // The root doubles as container, so this cast and the one below must both succeed; a root of
      // another type throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new TimerSheetBinding((ConstraintLayout) rootView, centerHoriz, closeButton,
          countdownText, dummy, expandButton, expiredText, handle, motionLayout, playStopButton,
          playStopButtonBig, binding_shortcutLayout, container);
    }
    // For example, if countdown_text is absent, id was last set to it, so the message ends with
    // id/countdown_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
