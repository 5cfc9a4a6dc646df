/*
 * Binds a one-line chat row whose root must be a FrameLayout; its single TextView is found once
 * through RequiredViews.find, which throws a NullPointerException naming the id when the layout
 * lacks it.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_line (a line of the chat's own). */
public final class ChatItemTextBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView chatItemText;

  private ChatItemTextBinding(View rootView) {
    this.rootView = (FrameLayout) rootView;
    this.chatItemText = RequiredViews.find(rootView, R.id.chatItemText);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ChatItemTextBinding bind(View rootView) {
    return new ChatItemTextBinding(rootView);
  }
}
