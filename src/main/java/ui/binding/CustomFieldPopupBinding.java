/*
 * Binds the custom-field popup layout, giving typed access to its text input layout and edit text.
 * The layout is inflated directly into a caller-supplied parent, and that parent becomes the
 * binding's root, so both children are found beneath it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import sp.repcount.R;

/**
 * A view binding for the layout {@code hs_beacon_view_custom_field_popup.xml}.
 */
public final class CustomFieldPopupBinding implements ViewBinding {
  private final View rootView;

  public final TextInputLayout inputLayout;

  public final TextInputEditText popupText;

  private CustomFieldPopupBinding(View rootView, TextInputLayout inputLayout,
      TextInputEditText popupText) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.popupText = popupText;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate always adds the inflated views to parent, and bind(parent) then
   * searches that same parent. A null parent is rejected up front because there would be no root
   * to inflate into or bind.
   */
  public static CustomFieldPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hs_beacon_view_custom_field_popup, parent);
    return bind(parent);
  }

  /**
   * rootView is stored as given, with no cast, so any View type is accepted as the root as long as
   * both children are found under it.
   */
  public static CustomFieldPopupBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.customFieldInputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.customFieldPopupText;
      TextInputEditText popupText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      return new CustomFieldPopupBinding(rootView, inputLayout, popupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
