/*
 * Wraps an existing shortcut row whose root is a LinearLayout, finding its more button and its
 * RecyclerView of shortcuts. It has no inflate method; TimerSheetBinding builds it from the view
 * found under its shortcut_layout id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class ShortcutLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton moreButton;

  /**
   * Always the same object as the root, exposed under a second name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView shortcutsRecyclerView;

  private ShortcutLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton moreButton, @NonNull LinearLayout container,
      @NonNull RecyclerView shortcutsRecyclerView) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.container = container;
    this.shortcutsRecyclerView = shortcutsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.more_button;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // Cast rather than looked up, because the child search does not match the root itself; if
      // the root is not a LinearLayout, this throws ClassCastException before the RecyclerView is
      // checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.shortcuts_recyclerview;
      RecyclerView shortcutsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutsRecyclerView == null) {
        break missingId;
      }

      return new ShortcutLayoutBinding((LinearLayout) rootView, moreButton, container,
          shortcutsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
