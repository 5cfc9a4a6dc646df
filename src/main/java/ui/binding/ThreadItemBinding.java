/*
 * Binds a ConstraintLayout root holding a LinearLayout, a barrier, two guidelines, a Button, an
 * AvatarView, three TextViews and an ImageView. bind looks up these ten children by ID and also
 * exposes the root itself as contentLayout. It throws NullPointerException naming the first child
 * it cannot find. There is no inflate here, so callers pass in an existing view.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class ThreadItemBinding implements ViewBinding {
    /**
     * Same view as contentLayout. Both come from the one cast of the view in bind.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * The {@link android.widget.LinearLayout} View matching the attachmentsContainer ID.
     */
    @NonNull
    public final android.widget.LinearLayout attachmentsContainer;

    /**
     * The {@link androidx.constraintlayout.widget.Barrier} View matching the barrierAvatarParticipantDate ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrierAvatarParticipantDate;

    /**
     * The {@link androidx.constraintlayout.widget.Guideline} View matching the endGuideline ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline endGuideline;

    /**
     * The root {@link androidx.constraintlayout.widget.ConstraintLayout} of the layout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    /**
     * The {@link android.widget.Button} View matching the messagedReceived ID.
     */
    @NonNull
    public final android.widget.Button messagedReceived;

    /**
     * The {@link com.melvinia.beacon.internal.presentation.common.widget.AvatarView} View matching the ownerImage ID.
     */
    @NonNull
    public final com.melvinia.beacon.internal.presentation.common.widget.AvatarView ownerImage;

    /**
     * The {@link android.widget.TextView} View matching the ownerLabel ID.
     */
    @NonNull
    public final android.widget.TextView ownerLabel;

    /**
     * The {@link androidx.constraintlayout.widget.Guideline} View matching the startGuideline ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline startGuideline;

    /**
     * The {@link android.widget.TextView} View matching the threadBody ID.
     */
    @NonNull
    public final android.widget.TextView threadBody;

    /**
     * The {@link android.widget.TextView} View matching the threadDate ID.
     */
    @NonNull
    public final android.widget.TextView threadDate;

    /**
     * The {@link android.widget.ImageView} View matching the unreadIndicator ID.
     */
    @NonNull
    public final android.widget.ImageView unreadIndicator;

    /**
     * Argument order must mirror the call in bind. The two Guideline, two ConstraintLayout and
     * three TextView parameters could be swapped without a compile error.
     */
    private ThreadItemBinding(
        @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
        @NonNull android.widget.LinearLayout attachmentsContainer,
        @NonNull androidx.constraintlayout.widget.Barrier barrierAvatarParticipantDate,
        @NonNull androidx.constraintlayout.widget.Guideline endGuideline,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
        @NonNull android.widget.Button messagedReceived,
        @NonNull com.melvinia.beacon.internal.presentation.common.widget.AvatarView ownerImage,
        @NonNull android.widget.TextView ownerLabel,
        @NonNull androidx.constraintlayout.widget.Guideline startGuideline,
        @NonNull android.widget.TextView threadBody,
        @NonNull android.widget.TextView threadDate,
        @NonNull android.widget.ImageView unreadIndicator
    ) {
        this.rootView = rootView;
        this.attachmentsContainer = attachmentsContainer;
        this.barrierAvatarParticipantDate = barrierAvatarParticipantDate;
        this.endGuideline = endGuideline;
        this.contentLayout = contentLayout;
        this.messagedReceived = messagedReceived;
        this.ownerImage = ownerImage;
        this.ownerLabel = ownerLabel;
        this.startGuideline = startGuideline;
        this.threadBody = threadBody;
        this.threadDate = threadDate;
        this.unreadIndicator = unreadIndicator;
    }

    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreadItemBinding bind(@NonNull View view) {
        // Holds the ID under lookup. The root cast does not touch it, so after a break it names a
        // missing child.
        int id;
        // On the first missing child, leave the block and report that view's ID.
        missingId: {
            id = R.id.attachmentsContainer;
            android.widget.LinearLayout attachmentsContainer = (android.widget.LinearLayout) ViewBindings.findChildViewById(view, id);
            if (attachmentsContainer == null) {
                break missingId;
            }

            id = R.id.barrierAvatarParticipantDate;
            // The barrier is a layout helper with no drawing of its own, but it is still required.
            // Its absence throws the same missing-view error as any widget.
            androidx.constraintlayout.widget.Barrier barrierAvatarParticipantDate = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(view, id);
            if (barrierAvatarParticipantDate == null) {
                break missingId;
            }

            id = R.id.endGuideline;
            androidx.constraintlayout.widget.Guideline endGuideline = (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
            if (endGuideline == null) {
                break missingId;
            }

            // The root itself, cast in the middle of the sequence. A root that is not a
            // ConstraintLayout throws ClassCastException here, so messagedReceived and the later
            // children are never checked.
            androidx.constraintlayout.widget.ConstraintLayout contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) view;

            id = R.id.messagedReceived;
            // The cast to Button runs before the null check. A missing view gives null and breaks,
            // while a view of another class with this ID throws ClassCastException.
            android.widget.Button messagedReceived = (android.widget.Button) ViewBindings.findChildViewById(view, id);
            if (messagedReceived == null) {
                break missingId;
            }

            id = R.id.ownerImage;
            com.melvinia.beacon.internal.presentation.common.widget.AvatarView ownerImage = (com.melvinia.beacon.internal.presentation.common.widget.AvatarView) ViewBindings.findChildViewById(view, id);
            if (ownerImage == null) {
                break missingId;
            }

            id = R.id.ownerLabel;
            android.widget.TextView ownerLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (ownerLabel == null) {
                break missingId;
            }

            id = R.id.startGuideline;
            // Both guidelines are required. A layout variant without startGuideline fails here
            // even though endGuideline was found earlier.
            androidx.constraintlayout.widget.Guideline startGuideline = (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.threadBody;
            android.widget.TextView threadBody = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (threadBody == null) {
                break missingId;
            }

            id = R.id.threadDate;
            android.widget.TextView threadDate = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (threadDate == null) {
                break missingId;
            }

            id = R.id.unreadIndicator;
            android.widget.ImageView unreadIndicator = (android.widget.ImageView) ViewBindings.findChildViewById(view, id);
            if (unreadIndicator == null) {
                break missingId;
            }

            // contentLayout fills both the rootView and contentLayout parameters, so getRoot and
            // the public field return the same view.
            return new ThreadItemBinding(contentLayout, attachmentsContainer, barrierAvatarParticipantDate, endGuideline, contentLayout, messagedReceived, ownerImage, ownerLabel, startGuideline, threadBody, threadDate, unreadIndicator);
        }
        // Example: if ownerLabel is missing, the first five child lookups pass, the sixth breaks,
        // and the message names ownerLabel.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
