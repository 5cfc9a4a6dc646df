/*
 * Binds an agent's image row: the avatar, title and subtitle, the image itself, an error container
 * with a retry button, a downloading container and a caption. bind casts the root to LinearLayout,
 * and the constructor fetches each child once through RequiredViews.find, so a layout missing any
 * one of them makes bind throw rather than return a binding with a null field.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_agent_attachment_image (an agent's image). */
public final class ImageAttachmentItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatItemRootContainer;
  public final AvatarView chatItemAuthorAvatar;
  public final TextView titleText;
  public final TextView subtitleText;
  public final ImageView chatItemImageAgent;
  public final LinearLayout chatItemImageErrorContainer;
  public final Button retryButton;
  public final FrameLayout chatItemDownloadingContainer;
  public final TextView captionText;

  /**
   * Lookups run in field order and the first missing id ends the constructor, so the exception
   * names only that one id.
   */
  private ImageAttachmentItemBinding(View rootView) {
    this.rootView = (LinearLayout) rootView;
    // The root and the row container are the same LinearLayout, exposed under both names.
    this.chatItemRootContainer = (LinearLayout) rootView;
    this.chatItemAuthorAvatar = RequiredViews.find(rootView, R.id.chatItemAuthorAvatar);
    this.titleText = RequiredViews.find(rootView, R.id.titleText);
    this.subtitleText = RequiredViews.find(rootView, R.id.subtitleText);
    this.chatItemImageAgent = RequiredViews.find(rootView, R.id.chatItemImageAgent);
    this.chatItemImageErrorContainer = RequiredViews.find(rootView, R.id.chatItemImageErrorContainer);
    this.retryButton = RequiredViews.find(rootView, R.id.retryButton);
    this.chatItemDownloadingContainer = RequiredViews.find(rootView, R.id.chatItemDownloadingContainer);
    this.captionText = RequiredViews.find(rootView, R.id.captionText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageAttachmentItemBinding bind(View rootView) {
    return new ImageAttachmentItemBinding(rootView);
  }
}
