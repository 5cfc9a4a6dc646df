/*
 * Binds the chat screen's layout, whose root is a MotionLayout, and exposes its named descendants
 * as typed public fields, including a nested RatingConfirmationBinding for an included sub-layout.
 * inflate, with or without a parent, inflates the layout and hands its top view to bind, and bind
 * may also be called directly on an existing tree. bind looks each required view up by id in a
 * fixed order and stops at the first one missing with a NullPointerException; otherwise it builds
 * the instance through the private constructor. rootView and chatLayout end up as the same
 * MotionLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView;
import com.melvinia.beacon.internal.presentation.common.widget.AvatarView;
import com.melvinia.beacon.internal.presentation.common.widget.EndedView;
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView;
import com.melvinia.beacon.internal.presentation.common.widget.chat.ChatComposerBottomBar;
import sp.repcount.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatActivityBinding implements ViewBinding {
  /**
   * Same object as chatLayout; kept private and returned by getRoot.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AvatarView assignedAgent;

  @NonNull
  public final TextView assignedAgentName;

  @NonNull
  public final Space bottomAnchor;

  @NonNull
  public final Space bottomPadding;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageView btnExit;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final ChatComposerBottomBar chatBottomBar;

  @NonNull
  public final EndedView chatEndedView;

  @NonNull
  public final RecyclerView chatHistoryRecycler;

  @NonNull
  public final ErrorView chatMessageErrorView;

  /**
   * Filled by casting the root rather than by an id lookup, so it is the MotionLayout returned by
   * getRoot, not a separate child.
   */
  @NonNull
  public final MotionLayout chatLayout;

  @NonNull
  public final AvatarView chatRatingAssignedAgent;

  @NonNull
  public final View chatRatingViewBackground;

  @NonNull
  public final CoordinatorLayout chatSnackCoordinator;

  @NonNull
  public final View draggableArea;

  @NonNull
  public final View feedbackDivider;

  /**
   * Guideline views are looked up and checked like any other child, so the layout must give them
   * these ids for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineChatRatingBottom;

  @NonNull
  public final Guideline guidelineChatRatingEnd;

  @NonNull
  public final Guideline guidelineChatRatingStart;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final AgentsView headerAvatars;

  @NonNull
  public final View headerCollapsibleSection;

  @NonNull
  public final ImageView headerCurvedSection;

  /**
   * The three rating animation views come from separate ids and each is checked on its own; any
   * one of them missing fails the whole bind.
   */
  @NonNull
  public final LottieAnimationView negativeRating;

  @NonNull
  public final LottieAnimationView neutralRating;

  @NonNull
  public final LottieAnimationView positiveRating;

  /**
   * A nested binding built over the view with id ratingConfirmationView; that sub-tree's children
   * are reached through this object, and the included view itself is not stored as a field here.
   */
  @NonNull
  public final RatingConfirmationBinding ratingConfirmation;

  @NonNull
  public final TextView ratingFeedbackCharCount;

  @NonNull
  public final EditText ratingFeedbackEditMode;

  @NonNull
  public final TextView ratingFeedbackReadOnly;

  @NonNull
  public final TextView ratingViewTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView toolbarHeader;

  @NonNull
  public final Space topSpacing;

  /**
   * Private; bind calls it only after every lookup returned non-null. Parameters are positional
   * and many share a type, so argument order at the call site is the only thing tying each view to
   * the right field.
   */
  private ChatActivityBinding(@NonNull MotionLayout rootView, @NonNull AvatarView assignedAgent,
      @NonNull TextView assignedAgentName, @NonNull Space bottomAnchor,
      @NonNull Space bottomPadding, @NonNull ImageView btnBack, @NonNull Button btnDone,
      @NonNull ImageView btnExit, @NonNull Button btnNoThanks,
      @NonNull ChatComposerBottomBar chatBottomBar, @NonNull EndedView chatEndedView,
      @NonNull RecyclerView chatHistoryRecycler, @NonNull ErrorView chatMessageErrorView,
      @NonNull MotionLayout chatLayout, @NonNull AvatarView chatRatingAssignedAgent,
      @NonNull View chatRatingViewBackground, @NonNull CoordinatorLayout chatSnackCoordinator,
      @NonNull View draggableArea, @NonNull View feedbackDivider,
      @NonNull Guideline guidelineChatRatingBottom, @NonNull Guideline guidelineChatRatingEnd,
      @NonNull Guideline guidelineChatRatingStart, @NonNull ImageView handle,
      @NonNull AgentsView headerAvatars, @NonNull View headerCollapsibleSection,
      @NonNull ImageView headerCurvedSection, @NonNull LottieAnimationView negativeRating,
      @NonNull LottieAnimationView neutralRating, @NonNull LottieAnimationView positiveRating,
      @NonNull RatingConfirmationBinding ratingConfirmation,
      @NonNull TextView ratingFeedbackCharCount, @NonNull EditText ratingFeedbackEditMode,
      @NonNull TextView ratingFeedbackReadOnly, @NonNull TextView ratingViewTitle,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ImageView toolbarHeader,
      @NonNull Space topSpacing) {
    this.rootView = rootView;
    this.assignedAgent = assignedAgent;
    this.assignedAgentName = assignedAgentName;
    this.bottomAnchor = bottomAnchor;
    this.bottomPadding = bottomPadding;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnExit = btnExit;
    this.btnNoThanks = btnNoThanks;
    this.chatBottomBar = chatBottomBar;
    this.chatEndedView = chatEndedView;
    this.chatHistoryRecycler = chatHistoryRecycler;
    this.chatMessageErrorView = chatMessageErrorView;
    this.chatLayout = chatLayout;
    this.chatRatingAssignedAgent = chatRatingAssignedAgent;
    this.chatRatingViewBackground = chatRatingViewBackground;
    this.chatSnackCoordinator = chatSnackCoordinator;
    this.draggableArea = draggableArea;
    this.feedbackDivider = feedbackDivider;
    this.guidelineChatRatingBottom = guidelineChatRatingBottom;
    this.guidelineChatRatingEnd = guidelineChatRatingEnd;
    this.guidelineChatRatingStart = guidelineChatRatingStart;
    this.handle = handle;
    this.headerAvatars = headerAvatars;
    this.headerCollapsibleSection = headerCollapsibleSection;
    this.headerCurvedSection = headerCurvedSection;
    this.negativeRating = negativeRating;
    this.neutralRating = neutralRating;
    this.positiveRating = positiveRating;
    this.ratingConfirmation = ratingConfirmation;
    this.ratingFeedbackCharCount = ratingFeedbackCharCount;
    this.ratingFeedbackEditMode = ratingFeedbackEditMode;
    this.ratingFeedbackReadOnly = ratingFeedbackReadOnly;
    this.ratingViewTitle = ratingViewTitle;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbarHeader = toolbarHeader;
    this.topSpacing = topSpacing;
  }

  /**
   * Returns the MotionLayout passed to bind; after inflate that is the layout's own top view.
   */
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent: inflates detached and never attaches, so no parent is needed here.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater so the returned view is the layout's root rather than parent,
   * then calls addView itself when attachToParent is true, which requires a non-null parent.
   * Attachment happens before bind, so if bind throws the view is already in parent.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hs_beacon_activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants but not the root itself, which
   * is why the root-level chatLayout is obtained by a cast instead. Example: with every view
   * present except btnDone, id is R.id.btnDone when the block is left and the message names that
   * resource.
   */
  @NonNull
  public static ChatActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.assignedAgent;
      AvatarView assignedAgent = ViewBindings.findChildViewById(rootView, id);
      if (assignedAgent == null) {
        break missingId;
      }

      id = R.id.assignedAgentName;
      TextView assignedAgentName = ViewBindings.findChildViewById(rootView, id);
      if (assignedAgentName == null) {
        break missingId;
      }

      id = R.id.bottomAnchor;
      Space bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.bottomPadding;
      Space bottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnExit;
      ImageView btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnNoThanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.chatBottomBar;
      ChatComposerBottomBar chatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomBar == null) {
        break missingId;
      }

      id = R.id.chatEndedView;
      EndedView chatEndedView = ViewBindings.findChildViewById(rootView, id);
      if (chatEndedView == null) {
        break missingId;
      }

      id = R.id.chatHistoryRecycler;
      RecyclerView chatHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.chatMessageErrorView;
      ErrorView chatMessageErrorView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageErrorView == null) {
        break missingId;
      }

      // This cast sits between lookups: a root that is not a MotionLayout raises
      // ClassCastException here only if the twelve earlier lookups succeeded; otherwise the
      // missing-view error comes first.
      androidx.constraintlayout.motion.widget.MotionLayout chatLayout = (androidx.constraintlayout.motion.widget.MotionLayout) rootView;

      id = R.id.chatRatingAssignedAgent;
      AvatarView chatRatingAssignedAgent = ViewBindings.findChildViewById(rootView, id);
      if (chatRatingAssignedAgent == null) {
        break missingId;
      }

      id = R.id.chatRatingViewBackground;
      View chatRatingViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (chatRatingViewBackground == null) {
        break missingId;
      }

      id = R.id.chatSnackCoordinator;
      CoordinatorLayout chatSnackCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (chatSnackCoordinator == null) {
        break missingId;
      }

      id = R.id.draggableArea;
      View draggableArea = ViewBindings.findChildViewById(rootView, id);
      if (draggableArea == null) {
        break missingId;
      }

      id = R.id.feedbackDivider;
      View feedbackDivider = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDivider == null) {
        break missingId;
      }

      id = R.id.guidelineChatRatingBottom;
      Guideline guidelineChatRatingBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChatRatingBottom == null) {
        break missingId;
      }

      id = R.id.guidelineChatRatingEnd;
      Guideline guidelineChatRatingEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChatRatingEnd == null) {
        break missingId;
      }

      id = R.id.guidelineChatRatingStart;
      Guideline guidelineChatRatingStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineChatRatingStart == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.headerAvatars;
      AgentsView headerAvatars = ViewBindings.findChildViewById(rootView, id);
      if (headerAvatars == null) {
        break missingId;
      }

      id = R.id.headerCollapsibleSection;
      View headerCollapsibleSection = ViewBindings.findChildViewById(rootView, id);
      if (headerCollapsibleSection == null) {
        break missingId;
      }

      id = R.id.headerCurvedSection;
      ImageView headerCurvedSection = ViewBindings.findChildViewById(rootView, id);
      if (headerCurvedSection == null) {
        break missingId;
      }

      id = R.id.negativeRating;
      LottieAnimationView negativeRating = ViewBindings.findChildViewById(rootView, id);
      if (negativeRating == null) {
        break missingId;
      }

      id = R.id.neutralRating;
      LottieAnimationView neutralRating = ViewBindings.findChildViewById(rootView, id);
      if (neutralRating == null) {
        break missingId;
      }

      id = R.id.positiveRating;
      LottieAnimationView positiveRating = ViewBindings.findChildViewById(rootView, id);
      if (positiveRating == null) {
        break missingId;
      }

      // The included layout's top view is located by its id in this tree, then bound separately
      // below.
      id = R.id.ratingConfirmationView;
      View ratingConfirmationView = ViewBindings.findChildViewById(rootView, id);
      if (ratingConfirmationView == null) {
        break missingId;
      }
      // Delegates to the included layout's own binding for that sub-tree's children; nothing here
      // catches what it throws, so any failure leaves this bind unchanged.
      RatingConfirmationBinding ratingConfirmation = RatingConfirmationBinding.bind(ratingConfirmationView);

      id = R.id.ratingFeedbackCharCount;
      TextView ratingFeedbackCharCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingFeedbackCharCount == null) {
        break missingId;
      }

      id = R.id.ratingFeedbackEditMode;
      EditText ratingFeedbackEditMode = ViewBindings.findChildViewById(rootView, id);
      if (ratingFeedbackEditMode == null) {
        break missingId;
      }

      id = R.id.ratingFeedbackReadOnly;
      TextView ratingFeedbackReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (ratingFeedbackReadOnly == null) {
        break missingId;
      }

      id = R.id.ratingViewTitle;
      TextView ratingViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingViewTitle == null) {
        break missingId;
      }

      // The id read here is subtitle1, while the local and the field are named subtitle.
      id = R.id.subtitle1;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarHeader;
      ImageView toolbarHeader = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }

      id = R.id.topSpacing;
      Space topSpacing = ViewBindings.findChildViewById(rootView, id);
      if (topSpacing == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded; rootView is cast to MotionLayout a second time,
      // which cannot fail because the same cast already succeeded for chatLayout.
      return new ChatActivityBinding((MotionLayout) rootView, assignedAgent, assignedAgentName,
          bottomAnchor, bottomPadding, btnBack, btnDone, btnExit, btnNoThanks, chatBottomBar,
          chatEndedView, chatHistoryRecycler, chatMessageErrorView,
          chatLayout, chatRatingAssignedAgent,
          chatRatingViewBackground, chatSnackCoordinator,
          draggableArea, feedbackDivider,
          guidelineChatRatingBottom, guidelineChatRatingEnd, guidelineChatRatingStart, handle,
          headerAvatars, headerCollapsibleSection, headerCurvedSection,
          negativeRating, neutralRating, positiveRating, ratingConfirmation,
          ratingFeedbackCharCount, ratingFeedbackEditMode,
          ratingFeedbackReadOnly, ratingViewTitle, subtitle, title,
          toolbarHeader, topSpacing);
    }
    // getResourceName gives the full package:type/entry name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partial binding, matching the @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
