/*
 * Binds the single-line custom-field layout to typed references for its input layout and text
 * field. inflate() adds the layout's views to a required parent and binds that parent as the root,
 * so the returned binding's getRoot() is the caller's own view.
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
 * A view binding for the layout {@code hs_beacon_view_custom_field_single_line.xml}.
 */
public final class CustomFieldSingleLineBinding implements ViewBinding {
  private final View rootView;

  public final TextInputLayout inputLayout;

  public final TextInputEditText fieldText;

  private CustomFieldSingleLineBinding(View rootView,
      TextInputLayout inputLayout, TextInputEditText fieldText) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.fieldText = fieldText;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException with the message "parent" before inflating when parent is null.
   * Otherwise the inflater attaches to parent, since the two-argument form attaches whenever
   * parent is non-null.
   */
  public static CustomFieldSingleLineBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.hs_beacon_view_custom_field_single_line, parent);
    return bind(parent);
  }

  public static CustomFieldSingleLineBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Uses the same customFieldInputLayout id as the popup binding; only the text child differs,
      // being customFieldText here.
      id = R.id.customFieldInputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.customFieldText;
      TextInputEditText fieldText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (fieldText == null) {
        break missingId;
      }

      return new CustomFieldSingleLineBinding(rootView, inputLayout, fieldText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
