/*
 * Holds typed references to a chat row's root and to its bubble, title and message views, looked
 * up once by id through RequiredViews.find when bind runs.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import sp.repcount.R;

/** The views of hs_beacon_chat_item_agent_unfurled_media (a link's preview in an agent's message). */
public final class ChatEventItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatItemRootContainer;
  public final LinearLayout bubble;
  public final TextView titleText;
  public final TextView messageText;

  private ChatEventItemBinding(View rootView) {
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    // chatItemRootContainer and rootView are the same LinearLayout instance.
    this.chatItemRootContainer = (LinearLayout) rootView;
    this.bubble = RequiredViews.find(rootView, R.id.bubble);
    this.titleText = RequiredViews.find(rootView, R.id.titleText);
    this.messageText = RequiredViews.find(rootView, R.id.messageText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatEventItemBinding bind(View rootView) {
    return new ChatEventItemBinding(rootView);
  }
}
