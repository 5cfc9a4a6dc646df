/*
 * Binds the email prompt screen: an image, prompt text, an input layout with its edit text, and a
 * save button, all under a ScrollView root. inflate() creates the tree detached, optionally
 * attaches it, and passes it to bind(). bind() either fills every field or throws, so callers can
 * use each field without null checks.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import sp.repcount.R;

/**
 * A view binding for the layout {@code hs_beacon_view_email_prompt.xml}.
 */
public final class EmailPromptBinding implements ViewBinding {
  /**
   * bind() casts the supplied root to ScrollView, so binding any other root type throws
   * ClassCastException.
   */
  private final ScrollView rootView;

  public final TextInputEditText editText;

  public final ImageView image;

  public final TextInputLayout inputLayout;

  public final AppCompatTextView promptText;

  public final Button saveButton;

  private EmailPromptBinding(ScrollView rootView, TextInputEditText editText,
      ImageView image, TextInputLayout inputLayout,
      AppCompatTextView promptText, Button saveButton) {
    this.rootView = rootView;
    this.editText = editText;
    this.image = image;
    this.inputLayout = inputLayout;
    this.promptText = promptText;
    this.saveButton = saveButton;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Setting attachToParent to true requires a non-null parent, because addView is then called on
   * it. The inflater itself never attaches, since it receives false.
   */
  public static EmailPromptBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_view_email_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: edit text, image, input layout, prompt text, save button. If the
   * edit text and the button are both missing, the message names emailPromptEditText.
   */
  public static EmailPromptBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.emailPromptEditText;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emailPromptImage;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.emailPromptInputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.emailPromptText;
      AppCompatTextView promptText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.saveEmailButton;
      Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found, so a missing child is
      // reported before a wrong root type.
      return new EmailPromptBinding((ScrollView) rootView, editText, image, inputLayout, promptText,
          saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
