/*
 * Binds the conversation screen: a card holding a title, a close image, a data view, a swipe
 * refresh layout, a shadow view, reply and draft-reply buttons, and a barrier. The one-argument
 * inflate passes a null parent and does not attach, so the card is built standalone; the
 * three-argument form may attach it to a parent. Both routes, and direct callers of bind, get a
 * binding only if all eight children exist. Otherwise bind throws a NullPointerException naming
 * the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;

import com.melvinia.beacon.internal.presentation.common.widget.BeaconDataView;
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.DelegatedSwipeRefreshLayout;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationBinding implements ViewBinding {
    /**
     * The root is kept private and typed as CardView, and getRoot hands it out. bind casts the
     * given view to CardView, so a root of another type fails there.
     */
    @NonNull
    private final CardView rootView;

    /**
     * A constraint barrier is a layout helper rather than a drawn view, but it is bound like the
     * others and must exist in the layout.
     */
    @NonNull
    public final Barrier buttonsBarrier;

    @NonNull
    public final ImageView conversationCloseImage;

    @NonNull
    public final BeaconDataView conversationDataView;

    @NonNull
    public final Button conversationOpenDraftReplyButton;

    @NonNull
    public final Button conversationOpenReplyButton;

    @NonNull
    public final DelegatedSwipeRefreshLayout conversationRefreshLayout;

    /**
     * Typed as a plain View, so any view class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View conversationScrollableContentShadow;

    @NonNull
    public final TextView conversationTitle;

    private ConversationBinding(@NonNull CardView rootView, @NonNull Barrier buttonsBarrier,
            @NonNull ImageView conversationCloseImage,
            @NonNull BeaconDataView conversationDataView,
            @NonNull Button conversationOpenDraftReplyButton,
            @NonNull Button conversationOpenReplyButton,
            @NonNull DelegatedSwipeRefreshLayout conversationRefreshLayout,
            @NonNull View conversationScrollableContentShadow,
            @NonNull TextView conversationTitle) {
        this.rootView = rootView;
        this.buttonsBarrier = buttonsBarrier;
        this.conversationCloseImage = conversationCloseImage;
        this.conversationDataView = conversationDataView;
        this.conversationOpenDraftReplyButton = conversationOpenDraftReplyButton;
        this.conversationOpenReplyButton = conversationOpenReplyButton;
        this.conversationRefreshLayout = conversationRefreshLayout;
        this.conversationScrollableContentShadow = conversationScrollableContentShadow;
        this.conversationTitle = conversationTitle;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with null and false, so nothing is attached and no parent layout params apply.
        // Because attachToParent is false, addView on the null parent is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The card is inflated detached so that it is the returned root. Attaching it afterwards
        // with addView keeps that same root for bind.
        View root = inflater.inflate(R.layout.hs_beacon_activity_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConversationBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // There are eight lookups in declaration order, and each one reassigns id before
        // searching, so on a break id identifies exactly the view that failed. For example, a
        // layout lacking only conversationTitle passes seven checks and then reports
        // conversationTitle.
        missingId: {
            id = R.id.buttonsBarrier;
            Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (buttonsBarrier == null) {
                break missingId;
            }

            id = R.id.conversationCloseImage;
            ImageView conversationCloseImage = ViewBindings.findChildViewById(rootView, id);
            if (conversationCloseImage == null) {
                break missingId;
            }

            id = R.id.conversationDataView;
            BeaconDataView conversationDataView = ViewBindings.findChildViewById(rootView, id);
            if (conversationDataView == null) {
                break missingId;
            }

            id = R.id.conversationOpenDraftReplyButton;
            Button conversationOpenDraftReplyButton = ViewBindings.findChildViewById(rootView, id);
            if (conversationOpenDraftReplyButton == null) {
                break missingId;
            }

            id = R.id.conversationOpenReplyButton;
            Button conversationOpenReplyButton = ViewBindings.findChildViewById(rootView, id);
            if (conversationOpenReplyButton == null) {
                break missingId;
            }

            id = R.id.conversationRefreshLayout;
            DelegatedSwipeRefreshLayout conversationRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (conversationRefreshLayout == null) {
                break missingId;
            }

            id = R.id.conversationScrollableContentShadow;
            View conversationScrollableContentShadow = ViewBindings.findChildViewById(rootView, id);
            if (conversationScrollableContentShadow == null) {
                break missingId;
            }

            id = R.id.conversationTitle;
            TextView conversationTitle = ViewBindings.findChildViewById(rootView, id);
            if (conversationTitle == null) {
                break missingId;
            }

            // This line is reached only after all eight checks pass. The CardView cast happens
            // here, after the lookups, so a root of the wrong type fails with ClassCastException
            // even when every child is present.
            return new ConversationBinding((CardView) rootView, buttonsBarrier, conversationCloseImage, conversationDataView, conversationOpenDraftReplyButton, conversationOpenReplyButton, conversationRefreshLayout, conversationScrollableContentShadow, conversationTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
