/*
 * Wraps a layout whose root is a FrameLayout, with no child views bound; bind only checks for null
 * and casts.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatBubbleContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ChatBubbleContentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBubbleContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the root is not a FrameLayout.
    return new ChatBubbleContentBinding((FrameLayout) rootView);
  }
}
