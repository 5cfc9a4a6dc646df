/*
 * Resolves the chat composer bar's views into final fields: attachment icon, message input,
 * progress bar and send button, plus the ConstraintLayout root exposed again as container. A
 * caller can inflate the layout through inflate, which may attach the new root to a parent, or
 * hand an existing hierarchy to bind. Both routes end in bind, which looks up the four children in
 * a fixed order and builds the binding only when all of them are present.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.melvinia.beacon.internal.presentation.common.widget.chat.ChatMessageEditText;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposerChatBottomBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView chatAttachmentIcon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ChatMessageEditText chatComposeMessageInput;

    @NonNull
    public final ProgressBar chatComposeProgress;

    @NonNull
    public final MaterialButton composeSend;

    private ComposerChatBottomBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView chatAttachmentIcon, @NonNull ConstraintLayout container,
            @NonNull ChatMessageEditText chatComposeMessageInput,
            @NonNull ProgressBar chatComposeProgress, @NonNull MaterialButton composeSend) {
        this.rootView = rootView;
        this.chatAttachmentIcon = chatAttachmentIcon;
        this.container = container;
        this.chatComposeMessageInput = chatComposeMessageInput;
        this.chatComposeProgress = chatComposeProgress;
        this.composeSend = composeSend;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComposerChatBottomBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so its layout params can apply. With attach false, the call returns the
        // inflated root itself, and that root is what bind must receive.
        View root = inflater.inflate(R.layout.hs_beacon_view_composer_chat_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComposerChatBottomBarBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // Lookups run in field order. If chatAttachmentIcon and chatComposeMessageInput are found
        // but chatComposeProgress is not, id stays at chatComposeProgress and composeSend is never
        // looked up, so only the first absent view is reported.
        missingId: {
            id = R.id.chatAttachmentIcon;
            ImageView chatAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
            if (chatAttachmentIcon == null) {
                break missingId;
            }

            // This is the same object as the root, so container and getRoot() return one view, and
            // no null check is needed for it.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.chatComposeMessageInput;
            ChatMessageEditText chatComposeMessageInput = ViewBindings.findChildViewById(rootView, id);
            if (chatComposeMessageInput == null) {
                break missingId;
            }

            id = R.id.chatComposeProgress;
            ProgressBar chatComposeProgress = ViewBindings.findChildViewById(rootView, id);
            if (chatComposeProgress == null) {
                break missingId;
            }

            id = R.id.composeSend;
            MaterialButton composeSend = ViewBindings.findChildViewById(rootView, id);
            if (composeSend == null) {
                break missingId;
            }

            // The root is cast a second time for the rootView field. Both casts act on the same
            // object, so they succeed or fail together.
            return new ComposerChatBottomBarBinding((ConstraintLayout) rootView, chatAttachmentIcon, container, chatComposeMessageInput, chatComposeProgress, composeSend);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
