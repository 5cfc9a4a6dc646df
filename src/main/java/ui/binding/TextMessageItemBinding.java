/*
 * Binds an agent's text row, which holds both the message bubble and the loading-dots image, so
 * one layout can show either. bind casts the root to LinearLayout, exposes it again as
 * chatItemRootContainer, and fetches the avatar, author name, bubble, message and dots through
 * RequiredViews.find, which throws on the first id the layout lacks.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_agent_message (an agent's message, or their typing dots). */
public final class TextMessageItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatItemRootContainer;
  public final AvatarView chatItemAuthorAvatar;
  public final TextView chatItemAuthorName;
  public final FrameLayout bubble;
  public final TextView chatItemMessage;
  public final ImageView chatItemLoadingDots;

  /**
   * Nothing here sets visibility; which of the message or the dots shows is left to the code that
   * fills the row.
   */
  private TextMessageItemBinding(View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.chatItemRootContainer = (LinearLayout) rootView;
    this.chatItemAuthorAvatar = RequiredViews.find(rootView, R.id.chatItemAuthorAvatar);
    this.chatItemAuthorName = RequiredViews.find(rootView, R.id.chatItemAuthorName);
    this.bubble = RequiredViews.find(rootView, R.id.bubble);
    this.chatItemMessage = RequiredViews.find(rootView, R.id.chatItemMessage);
    this.chatItemLoadingDots = RequiredViews.find(rootView, R.id.chatItemLoadingDots);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TextMessageItemBinding bind(View rootView) {
    return new TextMessageItemBinding(rootView);
  }
}
