/*
 * Binds a rating confirmation layout made of a title, a message, an icon and a button inside a
 * ConstraintLayout. Only bind is offered, so the hierarchy must already exist, and bind is the
 * sole way to build this binding. It checks the four children in order and throws a
 * NullPointerException naming the first one not found.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingConfirmationBinding implements ViewBinding {
    /**
     * Not resolved by id; it is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button ratingConfirmationButton;

    @NonNull
    public final ImageView ratingConfirmationIcon;

    @NonNull
    public final TextView ratingConfirmationMessage;

    @NonNull
    public final TextView ratingConfirmationTitle;

    private RatingConfirmationBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button ratingConfirmationButton, @NonNull ImageView ratingConfirmationIcon,
            @NonNull TextView ratingConfirmationMessage,
            @NonNull TextView ratingConfirmationTitle) {
        this.rootView = rootView;
        this.ratingConfirmationButton = ratingConfirmationButton;
        this.ratingConfirmationIcon = ratingConfirmationIcon;
        this.ratingConfirmationMessage = ratingConfirmationMessage;
        this.ratingConfirmationTitle = ratingConfirmationTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingConfirmationBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // If both the message and the title are missing, the check for ratingConfirmationMessage
        // runs first. The exception therefore names the message, and the title is never searched
        // for.
        missingId: {
            id = R.id.ratingConfirmationButton;
            Button ratingConfirmationButton = ViewBindings.findChildViewById(rootView, id);
            if (ratingConfirmationButton == null) {
                break missingId;
            }

            id = R.id.ratingConfirmationIcon;
            ImageView ratingConfirmationIcon = ViewBindings.findChildViewById(rootView, id);
            if (ratingConfirmationIcon == null) {
                break missingId;
            }

            id = R.id.ratingConfirmationMessage;
            TextView ratingConfirmationMessage = ViewBindings.findChildViewById(rootView, id);
            if (ratingConfirmationMessage == null) {
                break missingId;
            }

            id = R.id.ratingConfirmationTitle;
            TextView ratingConfirmationTitle = ViewBindings.findChildViewById(rootView, id);
            if (ratingConfirmationTitle == null) {
                break missingId;
            }

            // The binding is built only once all four lookups succeed. The root cast comes last,
            // so a root that is not a ConstraintLayout throws ClassCastException here even when
            // every child is present.
            return new RatingConfirmationBinding((ConstraintLayout) rootView, ratingConfirmationButton, ratingConfirmationIcon, ratingConfirmationMessage, ratingConfirmationTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
