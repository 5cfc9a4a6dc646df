/*
 * Binds a CardView root and ten required descendants: six TextViews, an ImageView, a Group, an
 * AgentsView and an inner ConstraintLayout that has its own ID. bind is the only entry point. It
 * looks up each child by ID in alphabetical order of the IDs. It returns a binding only when all
 * ten are present, and otherwise throws NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sp.repcount.R;

public final class ThreadCardBinding implements ViewBinding {
    /**
     * Root CardView returned by getRoot. It is distinct from itemRoot, which is a ConstraintLayout
     * found beneath it by ID.
     */
    @NonNull
    private final androidx.cardview.widget.CardView rootView;

    /**
     * The {@link android.widget.TextView} View matching the firstThread ID.
     */
    @NonNull
    public final android.widget.TextView firstThread;

    /**
     * The {@link androidx.constraintlayout.widget.Group} View matching the infoLayout ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group infoLayout;

    /**
     * The {@link android.widget.TextView} View matching the itemReceived ID.
     */
    @NonNull
    public final android.widget.TextView itemReceived;

    /**
     * The {@link androidx.constraintlayout.widget.ConstraintLayout} View matching the itemRoot ID.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemRoot;

    /**
     * The {@link android.widget.TextView} View matching the lastThread ID.
     */
    @NonNull
    public final android.widget.TextView lastThread;

    /**
     * The {@link android.widget.TextView} View matching the lastUpdated ID.
     */
    @NonNull
    public final android.widget.TextView lastUpdated;

    /**
     * The {@link android.widget.TextView} View matching the lastUpdatedLabel ID.
     */
    @NonNull
    public final android.widget.TextView lastUpdatedLabel;

    /**
     * The {@link com.melvinia.beacon.internal.presentation.common.widget.AgentsView} View matching the participants ID.
     */
    @NonNull
    public final com.melvinia.beacon.internal.presentation.common.widget.AgentsView participants;

    /**
     * The {@link android.widget.TextView} View matching the totalThreads ID.
     */
    @NonNull
    public final android.widget.TextView totalThreads;

    /**
     * The {@link android.widget.ImageView} View matching the unreadIndicator ID.
     */
    @NonNull
    public final android.widget.ImageView unreadIndicator;

    /**
     * Six TextView parameters sit side by side, so argument order here and in the call from bind
     * must stay aligned. The compiler cannot catch a swap between views of the same type.
     */
    private ThreadCardBinding(
        @NonNull androidx.cardview.widget.CardView rootView,
        @NonNull android.widget.TextView firstThread,
        @NonNull androidx.constraintlayout.widget.Group infoLayout,
        @NonNull android.widget.TextView itemReceived,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout itemRoot,
        @NonNull android.widget.TextView lastThread,
        @NonNull android.widget.TextView lastUpdated,
        @NonNull android.widget.TextView lastUpdatedLabel,
        @NonNull com.melvinia.beacon.internal.presentation.common.widget.AgentsView participants,
        @NonNull android.widget.TextView totalThreads,
        @NonNull android.widget.ImageView unreadIndicator
    ) {
        this.rootView = rootView;
        this.firstThread = firstThread;
        this.infoLayout = infoLayout;
        this.itemReceived = itemReceived;
        this.itemRoot = itemRoot;
        this.lastThread = lastThread;
        this.lastUpdated = lastUpdated;
        this.lastUpdatedLabel = lastUpdatedLabel;
        this.participants = participants;
        this.totalThreads = totalThreads;
        this.unreadIndicator = unreadIndicator;
    }

    @NonNull
    public androidx.cardview.widget.CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreadCardBinding bind(@NonNull View view) {
        // Carries the ID being looked up. After a break it still identifies the missing child for
        // the exception message.
        int id;
        // On the first missing child, leave the block and report that view's ID.
        missingId: {
            id = R.id.firstThread;
            android.widget.TextView firstThread = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (firstThread == null) {
                break missingId;
            }

            // The Group is a ConstraintLayout helper, not a drawn widget, yet bind requires it
            // like the visible children.
            id = R.id.infoLayout;
            androidx.constraintlayout.widget.Group infoLayout = (androidx.constraintlayout.widget.Group) ViewBindings.findChildViewById(view, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.itemReceived;
            android.widget.TextView itemReceived = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (itemReceived == null) {
                break missingId;
            }

            id = R.id.itemRoot;
            // itemRoot is searched for beneath the view passed in, so the card must contain an
            // inner ConstraintLayout carrying this ID. The card root itself does not satisfy the
            // lookup.
            androidx.constraintlayout.widget.ConstraintLayout itemRoot = (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (itemRoot == null) {
                break missingId;
            }

            id = R.id.lastThread;
            android.widget.TextView lastThread = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (lastThread == null) {
                break missingId;
            }

            id = R.id.lastUpdated;
            android.widget.TextView lastUpdated = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (lastUpdated == null) {
                break missingId;
            }

            id = R.id.lastUpdatedLabel;
            android.widget.TextView lastUpdatedLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (lastUpdatedLabel == null) {
                break missingId;
            }

            id = R.id.participants;
            // The cast to AgentsView runs before the null check. A null result passes the cast and
            // then breaks, while a view of another class throws ClassCastException.
            com.melvinia.beacon.internal.presentation.common.widget.AgentsView participants = (com.melvinia.beacon.internal.presentation.common.widget.AgentsView) ViewBindings.findChildViewById(view, id);
            if (participants == null) {
                break missingId;
            }

            id = R.id.totalThreads;
            android.widget.TextView totalThreads = (android.widget.TextView) ViewBindings.findChildViewById(view, id);
            if (totalThreads == null) {
                break missingId;
            }

            id = R.id.unreadIndicator;
            android.widget.ImageView unreadIndicator = (android.widget.ImageView) ViewBindings.findChildViewById(view, id);
            if (unreadIndicator == null) {
                break missingId;
            }

            // The cast of the root to CardView happens only here, after every child has been
            // found.
            return new ThreadCardBinding((androidx.cardview.widget.CardView) view, firstThread, infoLayout, itemReceived, itemRoot, lastThread, lastUpdated, lastUpdatedLabel, participants, totalThreads, unreadIndicator);
        }
        // Example: if participants and unreadIndicator are both missing, seven lookups pass, the
        // eighth breaks, and the message names only participants.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
