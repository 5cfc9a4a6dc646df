/*
 * Binds the customer's image row with the same root, bubble and status fields as ChatItemBinding,
 * but with an ImageView, chatItemImageCustomer, in place of the nested attachment binding. All
 * views are looked up once by id through RequiredViews.find.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_customer_attachment_image (the customer's image). */
public final class ChatItemCustomerImageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatItemRootContainer;
  public final FrameLayout chatItemBubble;
  public final ImageView chatItemImageCustomer;
  public final TextView chatItemStatusText;

  private ChatItemCustomerImageBinding(View rootView) {
    // The root must be a LinearLayout; any other root makes this cast throw ClassCastException.
    this.rootView = (LinearLayout) rootView;
    // chatItemRootContainer and rootView refer to the same view.
    this.chatItemRootContainer = (LinearLayout) rootView;
    this.chatItemBubble = RequiredViews.find(rootView, R.id.chatItemBubble);
    this.chatItemImageCustomer = RequiredViews.find(rootView, R.id.chatItemImageCustomer);
    this.chatItemStatusText = RequiredViews.find(rootView, R.id.chatItemStatusText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatItemCustomerImageBinding bind(View rootView) {
    return new ChatItemCustomerImageBinding(rootView);
  }
}
