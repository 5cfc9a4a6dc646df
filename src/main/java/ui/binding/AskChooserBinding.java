/*
 * Wraps an inflated ask-chooser layout and holds typed references to its named child views, so
 * callers need no findViewById lookups of their own. Callers get an instance either from inflate,
 * which inflates the layout and then calls bind, or by calling bind on a view tree they already
 * have. bind looks up each required child by id in a fixed order and casts the root to
 * ConstraintLayout. It calls the private constructor only when every lookup succeeds, so every
 * public field of a returned instance refers to a view. A missing child ends binding with a
 * NullPointerException that names that child's resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AskChooserBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned by getRoot; it is the same object as
   * contentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field here is required by bind, so none of them is optional or nullable on a
   * constructed instance.
   */
  @NonNull
  public final AgentsView homeAskAgents;

  @NonNull
  public final LinearLayout homeAskChatChooseChat;

  @NonNull
  public final CardView homeAskChatChooseChatContainer;

  @NonNull
  public final TextView homeAskChooseChatDescription;

  @NonNull
  public final ImageView homeAskChooseChatImage;

  @NonNull
  public final TextView homeAskChooseChatTitle;

  @NonNull
  public final LinearLayout homeAskChooseEmail;

  @NonNull
  public final CardView homeAskChooseEmailContainer;

  @NonNull
  public final TextView homeAskChooseEmailDescription;

  @NonNull
  public final ImageView homeAskChooseEmailImage;

  @NonNull
  public final TextView homeAskChooseEmailTitle;

  @NonNull
  public final Button homeAskPreviousMessagesButton;

  @NonNull
  public final TextView homeAskSubTitle;

  @NonNull
  public final TextView homeAskTitle;

  @NonNull
  public final View homeAskToolBarExtension;

  @NonNull
  public final View homeAskToolBarExtensionBehindMessage;

  /**
   * Not found by id: bind fills it by casting the root itself, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter;
   * the references are stored without further checks.
   */
  private AskChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgentsView homeAskAgents, @NonNull LinearLayout homeAskChatChooseChat,
      @NonNull CardView homeAskChatChooseChatContainer,
      @NonNull TextView homeAskChooseChatDescription, @NonNull ImageView homeAskChooseChatImage,
      @NonNull TextView homeAskChooseChatTitle, @NonNull LinearLayout homeAskChooseEmail,
      @NonNull CardView homeAskChooseEmailContainer,
      @NonNull TextView homeAskChooseEmailDescription, @NonNull ImageView homeAskChooseEmailImage,
      @NonNull TextView homeAskChooseEmailTitle, @NonNull Button homeAskPreviousMessagesButton,
      @NonNull TextView homeAskSubTitle, @NonNull TextView homeAskTitle,
      @NonNull View homeAskToolBarExtension, @NonNull View homeAskToolBarExtensionBehindMessage,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.homeAskAgents = homeAskAgents;
    this.homeAskChatChooseChat = homeAskChatChooseChat;
    this.homeAskChatChooseChatContainer = homeAskChatChooseChatContainer;
    this.homeAskChooseChatDescription = homeAskChooseChatDescription;
    this.homeAskChooseChatImage = homeAskChooseChatImage;
    this.homeAskChooseChatTitle = homeAskChooseChatTitle;
    this.homeAskChooseEmail = homeAskChooseEmail;
    this.homeAskChooseEmailContainer = homeAskChooseEmailContainer;
    this.homeAskChooseEmailDescription = homeAskChooseEmailDescription;
    this.homeAskChooseEmailImage = homeAskChooseEmailImage;
    this.homeAskChooseEmailTitle = homeAskChooseEmailTitle;
    this.homeAskPreviousMessagesButton = homeAskPreviousMessagesButton;
    this.homeAskSubTitle = homeAskSubTitle;
    this.homeAskTitle = homeAskTitle;
    this.homeAskToolBarExtension = homeAskToolBarExtension;
    this.homeAskToolBarExtensionBehindMessage = homeAskToolBarExtensionBehindMessage;
    this.contentLayout = contentLayout;
  }

  /**
   * Returns the root handed to bind, which for inflate is the top view of the inflated layout
   * rather than the parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so LayoutInflater returns the layout's own top view (with
   * true it would return the parent), while parent still supplies layout parameters during
   * inflation.
   */
  @NonNull
  public static AskChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_view_ask_chooser, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly; the
    // view is added before bind runs, so it is already in parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants, not the root itself. Example:
   * if homeAskAgents is found but homeAskChatChooseChat is not, id equals
   * R.id.homeAskChatChooseChat at the break and the error names that resource.
   */
  @NonNull
  public static AskChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.homeAskAgents;
      AgentsView homeAskAgents = ViewBindings.findChildViewById(rootView, id);
      if (homeAskAgents == null) {
        break missingId;
      }

      id = R.id.homeAskChatChooseChat;
      LinearLayout homeAskChatChooseChat = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChatChooseChat == null) {
        break missingId;
      }

      id = R.id.homeAskChatChooseChatContainer;
      CardView homeAskChatChooseChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChatChooseChatContainer == null) {
        break missingId;
      }

      id = R.id.homeAskChooseChatDescription;
      TextView homeAskChooseChatDescription = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseChatDescription == null) {
        break missingId;
      }

      id = R.id.homeAskChooseChatImage;
      ImageView homeAskChooseChatImage = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseChatImage == null) {
        break missingId;
      }

      id = R.id.homeAskChooseChatTitle;
      TextView homeAskChooseChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseChatTitle == null) {
        break missingId;
      }

      id = R.id.homeAskChooseEmail;
      LinearLayout homeAskChooseEmail = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseEmail == null) {
        break missingId;
      }

      id = R.id.homeAskChooseEmailContainer;
      CardView homeAskChooseEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseEmailContainer == null) {
        break missingId;
      }

      id = R.id.homeAskChooseEmailDescription;
      TextView homeAskChooseEmailDescription = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseEmailDescription == null) {
        break missingId;
      }

      id = R.id.homeAskChooseEmailImage;
      ImageView homeAskChooseEmailImage = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseEmailImage == null) {
        break missingId;
      }

      id = R.id.homeAskChooseEmailTitle;
      TextView homeAskChooseEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeAskChooseEmailTitle == null) {
        break missingId;
      }

      id = R.id.homeAskPreviousMessagesButton;
      Button homeAskPreviousMessagesButton = ViewBindings.findChildViewById(rootView, id);
      if (homeAskPreviousMessagesButton == null) {
        break missingId;
      }

      id = R.id.homeAskSubTitle;
      TextView homeAskSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeAskSubTitle == null) {
        break missingId;
      }

      id = R.id.homeAskTitle;
      TextView homeAskTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeAskTitle == null) {
        break missingId;
      }

      id = R.id.homeAskToolBarExtension;
      View homeAskToolBarExtension = ViewBindings.findChildViewById(rootView, id);
      if (homeAskToolBarExtension == null) {
        break missingId;
      }

      id = R.id.homeAskToolBarExtensionBehindMessage;
      View homeAskToolBarExtensionBehindMessage = ViewBindings.findChildViewById(rootView, id);
      if (homeAskToolBarExtensionBehindMessage == null) {
        break missingId;
      }

      // Reuses the root instead of searching for it; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      // Reached only when all sixteen lookups succeeded; arguments are positional and many
      // neighbours share a type such as TextView, so a swapped pair would still compile.
      return new AskChooserBinding((ConstraintLayout) rootView, homeAskAgents, homeAskChatChooseChat,
          homeAskChatChooseChatContainer, homeAskChooseChatDescription, homeAskChooseChatImage,
          homeAskChooseChatTitle, homeAskChooseEmail, homeAskChooseEmailContainer,
          homeAskChooseEmailDescription, homeAskChooseEmailImage, homeAskChooseEmailTitle,
          homeAskPreviousMessagesButton, homeAskSubTitle, homeAskTitle, homeAskToolBarExtension,
          homeAskToolBarExtensionBehindMessage, contentLayout);
    }
    // getResourceName turns the numeric id left by the break into its full package:type/entry
    // name, so the message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance, matching
    // the @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
