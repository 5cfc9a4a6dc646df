/*
 * Binds an end-chat bottom dialog made of a header text, two RelativeLayouts named for ending and
 * hiding the chat, an icon and a label for each, and a CoordinatorLayout root. inflate creates the
 * root detached, optionally adds it to a parent, and passes it to bind. bind checks the seven
 * children in a fixed order and throws on the first one missing. There is no overload without a
 * parent, so callers always pass parent explicitly, possibly as null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EndChatDialogBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The end-chat group. hideChat below is a separate RelativeLayout, looked up by its own id.
     */
    @NonNull
    public final RelativeLayout endChat;

    @NonNull
    public final TextView endChatDialogEndButtonLabel;

    @NonNull
    public final TextView endChatDialogHeader;

    @NonNull
    public final TextView endChatDialogHideButtonLabel;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final RelativeLayout hideChat;

    @NonNull
    public final ImageView hideIcon;

    private EndChatDialogBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RelativeLayout endChat, @NonNull TextView endChatDialogEndButtonLabel,
            @NonNull TextView endChatDialogHeader, @NonNull TextView endChatDialogHideButtonLabel,
            @NonNull ImageView endIcon, @NonNull RelativeLayout hideChat,
            @NonNull ImageView hideIcon) {
        this.rootView = rootView;
        this.endChat = endChat;
        this.endChatDialogEndButtonLabel = endChatDialogEndButtonLabel;
        this.endChatDialogHeader = endChatDialogHeader;
        this.endChatDialogHideButtonLabel = endChatDialogHideButtonLabel;
        this.endIcon = endIcon;
        this.hideChat = hideChat;
        this.hideIcon = hideIcon;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EndChatDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With parent null and attachToParent false, the root is built standalone. If
        // attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.hs_beacon_view_bottom_end_chat_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EndChatDialogBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // The lookup order is endChat, end label, header, hide label, endIcon, hideChat, hideIcon.
        // When several views are missing, only the earliest in this order is reported; for
        // example, missing both endIcon and hideIcon yields the endIcon name.
        missingId: {
            id = R.id.endChat;
            RelativeLayout endChat = ViewBindings.findChildViewById(rootView, id);
            if (endChat == null) {
                break missingId;
            }

            id = R.id.endChatDialogEndButtonLabel;
            TextView endChatDialogEndButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (endChatDialogEndButtonLabel == null) {
                break missingId;
            }

            id = R.id.endChatDialogHeader;
            TextView endChatDialogHeader = ViewBindings.findChildViewById(rootView, id);
            if (endChatDialogHeader == null) {
                break missingId;
            }

            id = R.id.endChatDialogHideButtonLabel;
            TextView endChatDialogHideButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (endChatDialogHideButtonLabel == null) {
                break missingId;
            }

            id = R.id.endIcon;
            ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            id = R.id.hideChat;
            RelativeLayout hideChat = ViewBindings.findChildViewById(rootView, id);
            if (hideChat == null) {
                break missingId;
            }

            id = R.id.hideIcon;
            ImageView hideIcon = ViewBindings.findChildViewById(rootView, id);
            if (hideIcon == null) {
                break missingId;
            }

            // The CoordinatorLayout cast is applied only here, after all seven children are found.
            // A different root type fails with ClassCastException rather than with the
            // missing-view message.
            return new EndChatDialogBinding((CoordinatorLayout) rootView, endChat, endChatDialogEndButtonLabel, endChatDialogHeader, endChatDialogHideButtonLabel, endIcon, hideChat, hideIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
