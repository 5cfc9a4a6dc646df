/*
 * Binds a chat item view tree, exposing its avatar, bubble frame, a nested binding for the bubble
 * content, and the item layout. Only bind() is offered, so the caller inflates the view itself and
 * passes its root, which must be a RelativeLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import sp.repcount.R;

public final class ChatItemBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  public final AvatarView avatar;

  public final FrameLayout bubble;

  public final ChatBubbleContentBinding bubbleContent;

  /**
   * This is the same object as rootView; bind() assigns it by casting the root, not by looking it
   * up, so it can never be reported as missing.
   */
  public final RelativeLayout itemLayout;

  private ChatItemBinding2(RelativeLayout rootView, AvatarView avatar,
      FrameLayout bubble, ChatBubbleContentBinding bubbleContent,
      RelativeLayout itemLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bubble = bubble;
    this.bubbleContent = bubbleContent;
    this.itemLayout = itemLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ChatItemBinding2 bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.chatItemAuthorAvatar;
      AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chatItemBubble;
      FrameLayout bubble = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      // The content child is located as a plain View and then passed to
      // ChatBubbleContentBinding.bind. That nested layout's own children are resolved there, and
      // this binding keeps only the resulting sub-binding.
      id = R.id.chatItemBubbleContent;
      View bubbleContent = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContent == null) {
        break missingId;
      }
      ChatBubbleContentBinding binding_bubbleContent = ChatBubbleContentBinding.bind(bubbleContent);

      RelativeLayout itemLayout = (RelativeLayout) rootView;

      return new ChatItemBinding2((RelativeLayout) rootView, avatar, bubble, binding_bubbleContent,
          itemLayout);
    }
    // Reached only by a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
