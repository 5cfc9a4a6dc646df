/*
 * Binds the attachment part of a chat row: a LinearLayout root holding the fileName text, found by
 * id through RequiredViews.find.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_attachment (a file's name in a chat row). */
public final class ChatItemAttachmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView fileName;

  private ChatItemAttachmentBinding(View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.fileName = RequiredViews.find(rootView, R.id.fileName);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * ChatItemBinding calls this on the view found at chatItemAttachment, so that view has to be a
   * LinearLayout.
   */
  public static ChatItemAttachmentBinding bind(View rootView) {
    return new ChatItemAttachmentBinding(rootView);
  }
}
