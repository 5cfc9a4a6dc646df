/*
 * Binds the conversations list screen, a CoordinatorLayout root with an app bar, a toolbar, a
 * refresh layout, a data view and an email prompt. inflate builds the layout detached unless told
 * to attach, and bind resolves each child by id. The root itself also serves as the coordinator
 * field. Any missing child stops construction with a NullPointerException carrying its resource
 * name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.melvinia.beacon.internal.presentation.common.widget.BeaconDataView;
import com.melvinia.beacon.internal.presentation.common.widget.EmailPromptView;
import com.melvinia.beacon.internal.presentation.common.widget.refreshlayout.DelegatedSwipeRefreshLayout;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * This is the root view under another name, identical to what getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final AppBarLayout conversationsAppBarLayout;

    @NonNull
    public final BeaconDataView conversationsDataView;

    @NonNull
    public final DelegatedSwipeRefreshLayout conversationsRefreshLayout;

    @NonNull
    public final EmailPromptView emailPrompt;

    @NonNull
    public final Toolbar toolbar;

    private ConversationsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout coordinator, @NonNull AppBarLayout conversationsAppBarLayout,
            @NonNull BeaconDataView conversationsDataView,
            @NonNull DelegatedSwipeRefreshLayout conversationsRefreshLayout,
            @NonNull EmailPromptView emailPrompt, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.conversationsAppBarLayout = conversationsAppBarLayout;
        this.conversationsDataView = conversationsDataView;
        this.conversationsRefreshLayout = conversationsRefreshLayout;
        this.emailPrompt = emailPrompt;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConversationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload for a standalone root. It passes a null parent and attachToParent
        // false, so addView is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hs_beacon_activity_conversations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConversationsBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of another type fails with
            // ClassCastException before any child is checked. With a CoordinatorLayout root, this
            // field can never be missing.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            // id is first assigned here. The cast above never breaks, so id is always set before
            // any break can read it.
            id = R.id.conversationsAppBarLayout;
            AppBarLayout conversationsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (conversationsAppBarLayout == null) {
                break missingId;
            }

            id = R.id.conversationsDataView;
            BeaconDataView conversationsDataView = ViewBindings.findChildViewById(rootView, id);
            if (conversationsDataView == null) {
                break missingId;
            }

            id = R.id.conversationsRefreshLayout;
            DelegatedSwipeRefreshLayout conversationsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (conversationsRefreshLayout == null) {
                break missingId;
            }

            id = R.id.emailPrompt;
            EmailPromptView emailPrompt = ViewBindings.findChildViewById(rootView, id);
            if (emailPrompt == null) {
                break missingId;
            }

            // The toolbar is the last check. If every other child exists but the toolbar does not,
            // the exception names the toolbar id.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView is cast again for the root field; it is the same object as coordinator.
            return new ConversationsBinding((CoordinatorLayout) rootView, coordinator, conversationsAppBarLayout, conversationsDataView, conversationsRefreshLayout, emailPrompt, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
