/*
 * Binds a ConstraintLayout root holding two divider views and a Button, and also exposes the root
 * under a second name, containerLayout. bind resolves the dividers and the button by ID and throws
 * NullPointerException naming the first one that is absent.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class ShowMoreDividerBinding implements ViewBinding {
    /**
     * Same object as containerLayout. Both are filled from the single cast of the view in bind.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * The {@link View} View matching the leftDivider ID.
     */
    @NonNull
    public final View leftDivider;

    /**
     * The root {@link androidx.constraintlayout.widget.ConstraintLayout} of the layout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    /**
     * The {@link View} View matching the rightDivider ID.
     */
    @NonNull
    public final View rightDivider;

    /**
     * The {@link android.widget.Button} View matching the showMore ID.
     */
    @NonNull
    public final android.widget.Button showMore;

    private ShowMoreDividerBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull View leftDivider,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout containerLayout,
        @NonNull View rightDivider,
        @NonNull android.widget.Button showMore
    ) {
        this.rootView = rootView;
        this.leftDivider = leftDivider;
        this.containerLayout = containerLayout;
        this.rightDivider = rightDivider;
        this.showMore = showMore;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowMoreDividerBinding bind(@NonNull View view) {
        // Holds the ID being searched for. The root cast below leaves it unchanged, so after a
        // break it always names a missing child.
        int id;
        // On the first missing child, leave the block and report that view's ID.
        missingId: {
            id = R.id.leftDivider;
            View leftDivider = ViewBindings.findChildViewById(view, id);
            if (leftDivider == null) {
                break missingId;
            }

            // This is the root itself, not a looked-up child, so id is not updated. A root that is
            // not a ConstraintLayout throws ClassCastException here, before rightDivider and
            // showMore are checked.
            androidx.constraintlayout.widget.ConstraintLayout containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) view;

            id = R.id.rightDivider;
            View rightDivider = ViewBindings.findChildViewById(view, id);
            if (rightDivider == null) {
                break missingId;
            }

            id = R.id.showMore;
            android.widget.Button showMore = (android.widget.Button) ViewBindings.findChildViewById(view, id);
            if (showMore == null) {
                break missingId;
            }

            // containerLayout is passed twice, filling both the private rootView and the public
            // field with the same view.
            return new ShowMoreDividerBinding(containerLayout, leftDivider, containerLayout, rightDivider, showMore);
        }
        // Example: with leftDivider present but rightDivider missing, the block exits at the
        // second lookup and the message names rightDivider.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
