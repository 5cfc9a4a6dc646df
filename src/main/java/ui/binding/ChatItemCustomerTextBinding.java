/*
 * Binds a customer message row: bind wraps an already inflated view whose root must be a
 * LinearLayout, and the constructor looks up the bubble, message and status text once each through
 * RequiredViews.find. Callers then read the public fields instead of searching the row again.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_customer_message (the customer's message). */
public final class ChatItemCustomerTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatItemRootContainer;
  public final FrameLayout chatItemBubble;
  public final TextView chatItemMessage;
  public final TextView chatItemStatusText;

  private ChatItemCustomerTextBinding(View rootView) {
    // A root of any other type fails this cast with a ClassCastException before any child is
    // looked up.
    this.rootView = (LinearLayout) rootView;
    this.chatItemRootContainer = (LinearLayout) rootView;
    this.chatItemBubble = RequiredViews.find(rootView, R.id.chatItemBubble);
    this.chatItemMessage = RequiredViews.find(rootView, R.id.chatItemMessage);
    this.chatItemStatusText = RequiredViews.find(rootView, R.id.chatItemStatusText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatItemCustomerTextBinding bind(View rootView) {
    return new ChatItemCustomerTextBinding(rootView);
  }
}
