/*
 * Binds a file message row: the LinearLayout root, its bubble frame, the status text and a nested
 * ChatItemAttachmentBinding. The nested binding is built from the chatItemAttachment view, so that
 * included view must itself be a LinearLayout holding a fileName view.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_customer_attachment_generic (a file sent in the chat; the agent's, hs_beacon_chat_item_agent_attachment_generic, holds the same views). */
public final class ChatItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatItemRootContainer;
  public final FrameLayout chatItemBubble;
  public final ChatItemAttachmentBinding chatItemAttachment;
  public final TextView chatItemStatusText;

  private ChatItemBinding(View rootView) {
    this.rootView = (LinearLayout) rootView;
    // chatItemRootContainer is the same LinearLayout as rootView.
    this.chatItemRootContainer = (LinearLayout) rootView;
    this.chatItemBubble = RequiredViews.find(rootView, R.id.chatItemBubble);
    // Looks up the included view first, then binds its own children through the nested binding.
    this.chatItemAttachment = ChatItemAttachmentBinding.bind(RequiredViews.find(rootView, R.id.chatItemAttachment));
    this.chatItemStatusText = RequiredViews.find(rootView, R.id.chatItemStatusText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatItemBinding bind(View rootView) {
    return new ChatItemBinding(rootView);
  }
}
