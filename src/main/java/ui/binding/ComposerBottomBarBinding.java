/*
 * Wraps the composer bottom bar layout: an attachment image, a send button and the
 * ConstraintLayout that holds them, resolved once so callers use fields instead of id lookups.
 * inflate always inflates detached, adds the root to parent only when asked, and then passes that
 * root to bind. bind checks each required child in order and throws, naming the first one that is
 * missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposerBottomBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView addAttachment;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final MaterialButton messageSend;

    private ComposerBottomBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView addAttachment, @NonNull ConstraintLayout container,
            @NonNull MaterialButton messageSend) {
        this.rootView = rootView;
        this.addAttachment = addAttachment;
        this.container = container;
        this.messageSend = messageSend;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComposerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root rather than parent, and bind
        // needs that root; attaching is then done by hand. If attachToParent is true, parent must
        // be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.hs_beacon_view_composer_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComposerBottomBarBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        missingId: {
            id = R.id.addAttachment;
            ImageView addAttachment = ViewBindings.findChildViewById(rootView, id);
            if (addAttachment == null) {
                break missingId;
            }

            // container is the root itself, not a child, so it needs no lookup and cannot be
            // missing. The cast throws ClassCastException if rootView is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.messageSend;
            MaterialButton messageSend = ViewBindings.findChildViewById(rootView, id);
            if (messageSend == null) {
                break missingId;
            }

            return new ComposerBottomBarBinding((ConstraintLayout) rootView, addAttachment, container, messageSend);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
