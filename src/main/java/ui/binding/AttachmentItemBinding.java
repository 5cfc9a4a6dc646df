/*
 * Binds a single attachment row layout to typed references for its child views. inflate inflates
 * the layout detached, attaches it only when asked, and passes its top view to bind. bind checks
 * each required child by id in a fixed order and throws a NullPointerException naming the first
 * one missing; only a full set of found views reaches the private constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttachmentItemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView attachmentFileName;

  @NonNull
  public final View attachmentItemDivider;

  @NonNull
  public final AppCompatTextView attachmentItemFileSize;

  @NonNull
  public final ImageView attachmentItemIcon;

  @NonNull
  public final FrameLayout attachmentsItemDelete;

  private AttachmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView attachmentFileName, @NonNull View attachmentItemDivider,
      @NonNull AppCompatTextView attachmentItemFileSize, @NonNull ImageView attachmentItemIcon,
      @NonNull FrameLayout attachmentsItemDelete) {
    this.rootView = rootView;
    this.attachmentFileName = attachmentFileName;
    this.attachmentItemDivider = attachmentItemDivider;
    this.attachmentItemFileSize = attachmentItemFileSize;
    this.attachmentItemIcon = attachmentItemIcon;
    this.attachmentsItemDelete = attachmentsItemDelete;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent because addView is called on it, and that happens
   * before bind runs.
   */
  @NonNull
  public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_view_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if attachmentFileName is found but attachmentItemDivider is not, id holds
   * R.id.attachmentItemDivider at the break and the message names it.
   */
  @NonNull
  public static AttachmentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attachmentFileName;
      AppCompatTextView attachmentFileName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentFileName == null) {
        break missingId;
      }

      id = R.id.attachmentItemDivider;
      View attachmentItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemDivider == null) {
        break missingId;
      }

      id = R.id.attachmentItemFileSize;
      AppCompatTextView attachmentItemFileSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemFileSize == null) {
        break missingId;
      }

      id = R.id.attachmentItemIcon;
      ImageView attachmentItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItemIcon == null) {
        break missingId;
      }

      id = R.id.attachmentsItemDelete;
      FrameLayout attachmentsItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsItemDelete == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after all five lookups have succeeded.
      return new AttachmentItemBinding((ConstraintLayout) rootView, attachmentFileName,
          attachmentItemDivider, attachmentItemFileSize, attachmentItemIcon, attachmentsItemDelete);
    }
    // getResourceName renders the leftover id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
