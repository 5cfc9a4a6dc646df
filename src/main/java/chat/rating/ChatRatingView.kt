/*
 * Connects a rating flow on a chat screen's MotionLayout to a ReducerViewModel in an MVI loop:
 * taps, typed feedback and keyboard changes become ChatRatingAction dispatches, and each
 * ChatRatingState is drawn into the bound views and mapped to a MotionLayout constraint set. A
 * transition listener and two chat-history scroll listeners are attached only when the RATING
 * state is entered or an ObserveEvent arrives. They are detached again when an effect is handled.
 * Effects then go out through an EventRelay exposed as LiveData. Construction goes through
 * Factory.create, whose init registers the keyboard observer, sets texts and colors and wires
 * click listeners before any state is rendered.
 */
package chat.rating

import agent.Agent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ChatActivityBinding
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.chat.MotionSceneDelegate
import com.melvinia.beacon.ui.R
import di.BeaconKoinComponent
import events.EventRelay
import ui.extensions.addTextWatcher
import ui.extensions.applyButtonColors
import ui.extensions.focusAndShowKeyboard
import extensions.hide
import extensions.hideKeyboard
import ui.extensions.isLandscape
import ui.extensions.moveCursorToEnd
import ui.extensions.moveCursorToStart
import extensions.show
import keyboard.KeyboardObserver
import mvi.MviView
import mvi.ReducerViewModel
import resources.BeaconColors
import resources.StringResolver
import state.ChatStateType
import util.exhaustive
import java.util.concurrent.atomic.AtomicInteger

/**
 * Lives as long as the ChatActivity layout it binds to; it owns no views, only the listeners it
 * attaches to the MotionLayout and chat history list.
 */
@SuppressLint("ClickableViewAccessibility")
internal class ChatRatingView private constructor(
    private val motionLayout: MotionLayout,
    private val sceneDelegate: MotionSceneDelegate
) : MviView<ChatRatingEvent, ChatRatingState>, BeaconKoinComponent {
    /**
     * Runs when reactTo receives an EffectEvent. The listeners are detached before the effect is
     * relayed, so observers of getStateFlow see it only after this view has stopped reacting to
     * transitions and scrolling.
     */
    private fun handleEffect(effect: ChatRatingEffect) {
        // Ensure we're not listening to anything anymore
        motionLayout.removeTransitionListener(motionListener)
        setScrollListenersEnabled(false)

        eventRelay.send(effect)
    }

    /**
     * Carries effects out of the view; getStateFlow is its only reader.
     */
    private val eventRelay: EventRelay<ChatRatingEffect> = EventRelay()
    private val qualifier = org.koin.core.qualifier.named("CV_CHAT_RATING")
    /**
     * Resolved lazily under the named qualifier, so the first dispatch or render decides which
     * ReducerViewModel instance is used.
     */
    override val stateHolder: ReducerViewModel by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin()
            .get(ReducerViewModel::class, qualifier, null)
    }
    private val ratingStrings: StringResolver by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin()
            .get(StringResolver::class, null, null)
    }
    private val buttonStyle: BeaconColors by lazy(org.koin.mp.KoinPlatformTools.defaultLazyMode()) {
        getKoin()
            .get(BeaconColors::class, null, null)
    }

    /**
     * Binds to the whole MotionLayout, so every child referenced below must exist in the chat
     * activity layout.
     */
    private val binding: ChatActivityBinding = ChatActivityBinding.bind(motionLayout)

    /**
     * Runs during construction, before observeLifecycle is called in create; string and color
     * lookups here force the lazy Koin properties.
     */
    init {
        registerKeyboardListener()
        bindViews()
        bindClickListeners()
    }

    /**
     * Holds the constraint set and transition ids that renderState and the listeners compare
     * against motionLayout.currentState.
     */
    companion object Factory {
        private val stateChatEnded: Int = R.id.hs_beacon_chat_header_cs_chat_ended_rate
        private val stateAddFeedback: Int = R.id.hs_beacon_chat_header_cs_rate_chat_on_add_feedback
        private val stateAddFeedbackLandscape: Int =
            R.id.hs_beacon_chat_header_cs_rate_chat_on_add_feedback_landscape
        private val stateRatingSelected: Int =
            R.id.hs_beacon_chat_header_cs_rate_chat_on_rating_selected
        private val stateRatingSent: Int = R.id.hs_beacon_chat_header_cs_rate_chat_on_rating_sent
        private val stateSkipRating: Int = R.id.hs_beacon_chat_header_cs_rate_chat_on_skip_rating

        private val transitionRateChat: Int = R.id.transition_chat_header_rate_chat
        private val transitionAddFeedback: Int = R.id.transition_chat_header_rate_chat_add_feedback

        /**
         * Takes the MotionLayout from the activity's binding and calls observeLifecycle on the new
         * view with the activity.
         */
        fun create(
            chatActivity: ChatActivity,
            motionSceneDelegate: MotionSceneDelegate
        ): ChatRatingView {
            val motionLayout = chatActivity.binding.chatLayout
            return ChatRatingView(motionLayout, motionSceneDelegate)
                .apply { observeLifecycle(chatActivity) }
        }
    }

    /**
     * Public entry point for the screen's first action; the other send helpers are reached only
     * through click listeners.
     */
    fun sendScreenShown() = stateHolder.dispatch(ChatRatingAction.ScreenShownAction)

    private fun sendPositiveRating() = stateHolder.dispatch(ChatRatingAction.PositiveRatingAction)

    private fun sendNegativeRating() = stateHolder.dispatch(ChatRatingAction.NegativeRatingAction)

    private fun sendSkipRating() = stateHolder.dispatch(ChatRatingAction.SkipRatingAction)

    private fun sendAddFeedbackClicked() = stateHolder.dispatch(ChatRatingAction.AddFeedbackAction)

    private fun sendNeutralRating() = stateHolder.dispatch(ChatRatingAction.NeutralRatingAction)

    private fun sendDoneEvent() {
        stateHolder.dispatch(ChatRatingAction.DoneAction)
    }

    private fun bindTexts() {
        binding.apply {
            ratingStrings.also {
                ratingFeedbackReadOnly.hint = it.feedbackHint
                ratingFeedbackEditMode.hint = it.feedbackHint
                btnNoThanks.text = it.noThanksText
                btnDone.text = it.doneText
                ratingConfirmation.ratingConfirmationTitle.text = it.ratingConfirmationTitle
                ratingConfirmation.ratingConfirmationMessage.text = it.ratingConfirmationMessage
                ratingConfirmation.ratingConfirmationButton.text = it.ratingConfirmationButton
            }
        }
    }

    /**
     * Observes only when the MotionLayout's context is an Activity; otherwise keyboard changes are
     * never seen.
     */
    private fun registerKeyboardListener() {
        (context as? Activity)?.apply {
            KeyboardObserver.observe(this, ::onKeyboardVisibilityChanged)
        }
    }

    /**
     * Acts only when isActivityValid is true, which requires a landscape Activity. For example,
     * the keyboard opening while in stateAddFeedback moves to the landscape feedback state, and it
     * closing there moves back; keyboard changes in any other state are ignored.
     */
    private fun onKeyboardVisibilityChanged(isKeyboardVisible: Boolean) {
        // Switches between the two feedback states when the keyboard is shown or hidden
        if (!isActivityValid()) return
        val currentState = motionLayout.currentState
        when {
            isKeyboardVisible && currentState == stateAddFeedback -> {
                motionLayout.transitionToState(stateAddFeedbackLandscape)
            }
            !isKeyboardVisible && currentState == stateAddFeedbackLandscape -> {
                motionLayout.transitionToState(stateAddFeedback)
            }
        }
    }

    /**
     * Views are refreshed first on every state, and the motion transition is chosen afterwards, so
     * IDLE still updates rating icons, agent and character count.
     */
    override fun renderState(state: ChatRatingState) {
        renderViews(state)
        when (state.chatState) {
            ChatStateType.IDLE -> Unit // Initial state, do nothing rely on the default state
            ChatStateType.RATING -> enterRatingState()
            ChatStateType.ADDING_FEEDBACK_COLLAPSED -> enterAddFeedbackCollapsed()
            ChatStateType.ADDING_FEEDBACK_EXPANDED -> enterAddFeedbackExpanded()
            ChatStateType.RATING_SENT -> enterRatingSent()
            ChatStateType.RATING_SKIPPED -> enterRatingSkipped()
        }.exhaustive
    }

    private fun enterRatingSkipped() {
        motionLayout.transitionToState(stateSkipRating)
    }

    private fun enterRatingSent() {
        motionLayout.transitionToState(stateRatingSent)
    }

    /**
     * Scroll compensation is switched off before the layout expands, and the feedback transition
     * is enabled so the scene can run it. focusFeedbackEditor follows from motionListener once
     * stateAddFeedback completes.
     */
    private fun enterAddFeedbackExpanded() {
        setScrollListenersEnabled(false)
        setFeedbackTransitionEnabled(true)
        motionLayout.transitionToState(stateAddFeedback)
    }

    private fun focusFeedbackEditor() {
        // Triggered after our motionLayout transition finishes to "expand" the feedback input
        binding.ratingFeedbackEditMode.apply {
            focusAndShowKeyboard()
            moveCursorToEnd()
        }
    }

    /**
     * The read-only field starts disabled in bindClickListeners; enabling it here makes its tap,
     * which dispatches AddFeedbackAction, reachable from the collapsed state.
     */
    private fun enterAddFeedbackCollapsed() {
        binding.ratingFeedbackReadOnly.isEnabled = true
        motionLayout.transitionToState(stateRatingSelected)
    }

    private fun renderViews(state: ChatRatingState) {
        renderRatingSelection(state)
        renderAgent(state)
        renderFeedbackValidation(state)
    }

    /**
     * The Done button simply mirrors state.doneEnabled, and the counter's tint comes from the
     * color resource id in state.charCountColor.
     */
    private fun renderFeedbackValidation(state: ChatRatingState) {
        binding.btnDone.isEnabled = state.doneEnabled
        binding.ratingFeedbackCharCount.apply viewScope@{
            text = state.feedbackCharCount.toString()
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this@viewScope.context,
                    state.charCountColor
                )
            )
            // show() is called only when the counter is currently INVISIBLE, which is the
            // visibility hide(invisible = true) is asked for in the else branch.
            if (state.showCharCount) {
                if (visibility == View.INVISIBLE) this@viewScope.show()
            } else this@viewScope.hide(invisible = true)
        }
    }

    /**
     * A null selection leaves the icons as they are rather than clearing them.
     */
    private fun renderRatingSelection(state: ChatRatingState) {
        if (state.ratingSelected == null) return
        when (state.ratingSelected) {
            ChatRatingState.RatingValue.POSITIVE -> selectPositiveRating()
            ChatRatingState.RatingValue.NEUTRAL -> selectNeutralRating()
            ChatRatingState.RatingValue.NEGATIVE -> selectNegativeRating()
            null -> Unit
        }
    }

    /**
     * Each select method sets all three icons, so exactly one rating shows its "on" drawable after
     * any non-null render.
     */
    private fun selectPositiveRating() {
        binding.apply {
            positiveRating.setImageResource(R.drawable.hs_beacon_ic_rating_positive_on)
            neutralRating.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_off)
            negativeRating.setImageResource(R.drawable.hs_beacon_ic_rating_negative_off)
        }
    }

    private fun selectNeutralRating() {
        binding.apply {
            positiveRating.setImageResource(R.drawable.hs_beacon_ic_rating_positive_off)
            neutralRating.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_on)
            negativeRating.setImageResource(R.drawable.hs_beacon_ic_rating_negative_off)
        }
    }

    private fun selectNegativeRating() {
        binding.apply {
            positiveRating.setImageResource(R.drawable.hs_beacon_ic_rating_positive_off)
            neutralRating.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_off)
            negativeRating.setImageResource(R.drawable.hs_beacon_ic_rating_negative_on)
        }
    }

    private fun bindViews() {
        bindTexts()
        bindButtonColors()
    }

    private fun bindButtonColors() {
        binding.apply {
            btnDone.applyButtonColors(buttonStyle)
            ratingConfirmation.ratingConfirmationButton.applyButtonColors(buttonStyle)
        }
    }

    /**
     * Every listener here only dispatches actions or changes focus; state changes come back
     * through renderState.
     */
    private fun bindClickListeners() {
        binding.apply {
            positiveRating.setOnClickListener(::onPositiveClicked)
            neutralRating.setOnClickListener(::onNeutralClicked)
            negativeRating.setOnClickListener(::onNegativeRatingClick)
            ratingFeedbackReadOnly.apply {
                isEnabled = false
                // A tap on the read-only field dispatches AddFeedbackAction.
                setOnClickListener(::onAddFeedbackClicked)
            }
            ratingFeedbackEditMode.setOnClickListener(::onFeedbackFieldClicked)
            btnNoThanks.setOnClickListener(::onSkipClicked)
            btnDone.setOnClickListener(::onSubmitClicked)
            ratingConfirmation.ratingConfirmationButton.setOnClickListener(::onSkipClicked)
            // Each edit is copied into the read-only field so the collapsed view shows the same
            // text, then sent to the reducer as FeedbackChangedAction.
            ratingFeedbackEditMode.addTextWatcher {
                ratingFeedbackReadOnly.setText(it)
                stateHolder.dispatch(ChatRatingAction.FeedbackChangedAction(it.toString()))
            }
        }
    }

    private fun onPositiveClicked(view: View) = sendPositiveRating()

    private fun onNegativeRatingClick(view: View) = sendNegativeRating()

    private fun onNeutralClicked(view: View) = sendNeutralRating()

    /**
     * Acts only in landscape while in stateAddFeedback: it moves to the landscape feedback state
     * and focuses the tapped field, which must be an EditText for the cast to succeed.
     */
    private fun onFeedbackFieldClicked(view: View) {
        if (!isActivityValid() || motionLayout.currentState != stateAddFeedback) return
        motionLayout.transitionToState(stateAddFeedbackLandscape)
        (view as EditText).apply {
            focusAndShowKeyboard()
            moveCursorToEnd()
        }
    }

    private fun onSubmitClicked(view: View) = submitFeedback()

    private fun onDoneClicked(view: View) = sendDoneEvent()

    private fun onAddFeedbackClicked(view: View) = sendAddFeedbackClicked()

    private fun onSkipClicked(view: View) = sendSkipRating()

    /**
     * The keyboard is hidden before dispatch; the submitted text is read from the edit field at
     * click time, not from the state.
     */
    private fun submitFeedback() {
        binding.ratingFeedbackEditMode.hideKeyboard()
        stateHolder.dispatch(
            ChatRatingAction.SubmitFeedbackAction(binding.ratingFeedbackEditMode.text.toString())
        )
    }

    /**
     * Attached by startObservingTransitions and removed in handleEffect.
     */
    private val motionListener = object : TransitionAdapter() {
        override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
            // Not a state or transition end check
            if (currentId == androidx.constraintlayout.widget.ConstraintSet.UNSET) return
            // Both the feedback transition and the edit field are enabled only while the layout
            // sits in one of the two feedback states, and are turned off on completion of any
            // other state.
            val isFeedbackState = isFeedbackState(currentId)
            setFeedbackTransitionEnabled(isFeedbackState)
            binding.ratingFeedbackEditMode.isEnabled = isFeedbackState
            when (currentId) {
                // In stateAddFeedback the editor is focused only when not landscape; in the
                // landscape state it is always focused.
                stateAddFeedback -> if (!isActivityValid()) focusFeedbackEditor()
                stateAddFeedbackLandscape -> focusFeedbackEditor()
                // Reaching the collapsed constraint set is reported back so the reducer can record
                // the collapse.
                stateRatingSelected -> stateHolder.dispatch(ChatRatingAction.CollapseFeedbackAction)
            }
        }

        override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
            // Leaving for a non-feedback state, or any transition while not landscape, hides the
            // keyboard and moves the cursor to the start of the feedback text.
            if (!isActivityValid() || !isFeedbackState(endId)) resetFeedbackFocus()
        }
    }

    private fun isFeedbackState(i: Int) =
        i == stateAddFeedback || i == stateAddFeedbackLandscape

    private val context: Context
        get() = motionLayout.context

    /**
     * True only when the context is an Activity and isLandscape reports landscape; a non-Activity
     * context gives false.
     */
    private fun isActivityValid() =
        (context as? Activity)?.isLandscape() ?: false

    private fun resetFeedbackFocus() {
        binding.ratingFeedbackEditMode.hideKeyboard()
        binding.ratingFeedbackEditMode.moveCursorToStart()
    }

    private fun startObservingTransitions() {
        timber.log.Timber.tag("RatingMotion").d("observeTransitionChanges")
        motionLayout.addTransitionListener(motionListener)
    }

    /**
     * Used to make the add-feedback transition available only while feedback is being edited.
     */
    private fun setFeedbackTransitionEnabled(isEnabled: Boolean) {
        motionLayout.getTransition(transitionAddFeedback).setEnabled(isEnabled)
    }

    /**
     * Order matters: listeners are attached before any motion so completion callbacks are seen.
     * The layout jumps to stateChatEnded, then transitionRateChat is selected and played to its
     * end.
     */
    private fun enterRatingState() {
        startObservingTransitions()
        setScrollListenersEnabled(true)
        sceneDelegate.onRatingStarted()
        motionLayout.transitionToState(stateChatEnded)
        motionLayout.setTransition(transitionRateChat)
        motionLayout.transitionToEnd()
    }

    /**
     * Shown for a DiscardRequestEvent. Confirming dispatches DiscardConfirmAction, while the
     * negative button only dismisses the dialog and dispatches nothing.
     */
    private fun showDiscardDialog() {
        AlertDialog.Builder(motionLayout.context)
            .setMessage(R.string.hs_beacon_chat_rating_discard_changes_message)
            .setPositiveButton(
                R.string.hs_beacon_chat_rating_discard_changes_button_positive,
                this::onDiscardConfirmed
            )
            .setNegativeButton(
                R.string.hs_beacon_chat_rating_discard_changes_button_negative,
                this::dismissDialog
            )
            .show()
    }

    /**
     * Running total of vertical scroll distance collected by scrollListener while a scroll is in
     * progress; layoutChangeListener reads it to cap its correction.
     */
    private val scrollOffset = AtomicInteger(0)
    /**
     * Adding and removing the same lazily created listener instances lets the disable call detach
     * exactly what the enable call attached.
     */
    private fun setScrollListenersEnabled(isEnabled: Boolean) {
        binding.chatHistoryRecycler.run {
            if (isEnabled) {
                addOnLayoutChangeListener(layoutChangeListener)
                addOnScrollListener(scrollListener)
            } else {
                removeOnLayoutChangeListener(layoutChangeListener)
                removeOnScrollListener(scrollListener)
            }
        }
    }

    // Keeps the chat history in place when its height changes, limited by the distance scrolled so far
    private val layoutChangeListener: View.OnLayoutChangeListener by lazy {
        // delta is positive when the bottom moves up (the list shrinks) and negative when it
        // grows. Example: bottom 1000 to 700 gives delta 300, so the list scrolls by 300; bottom
        // 700 to 1000 gives -300, and if scrollOffset is 120 the scroll uses 120 instead because
        // 120 is smaller than 300.
        View.OnLayoutChangeListener { view, _, _, _, bottom: Int, _, _, _, oldBottom: Int ->
            val delta = oldBottom - bottom
            if (Math.abs(delta) <= 0 || view == null) return@OnLayoutChangeListener
            // Posted so the scroll runs after the current layout pass has finished.
            view.post {
                view.scrollBy(0, if (delta <= 0 && Math.abs(scrollOffset.get()) < Math.abs(delta)) scrollOffset.get() else delta)
            }
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            /**
             * Tracks the RecyclerView scroll phase, where idle is 0, dragging 1 and settling 2.
             */
            private val scrollState = AtomicInteger(0)

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Distance is added only while a drag or fling is active, not for layout-driven
                // scrolls seen while idle.
                if (scrollState.get() != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollOffset.getAndAdd(dy)
                }
            }

            /**
             * Trace: idle to dragging sets 1 via the first compareAndSet; dragging to settling
             * sets 2; settling to idle succeeds on compareAndSet(2, 0) and returns; dragging
             * straight to idle falls through to compareAndSet(1, 0).
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState.compareAndSet(0, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrollState.compareAndSet(0, newState)
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        scrollState.compareAndSet(1, newState)
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (scrollState.compareAndSet(2, newState)) {
                            return
                        }

                        scrollState.compareAndSet(1, newState)
                    }
                }
            }
        }
    }

    private fun onDiscardConfirmed(dialog: DialogInterface, interaction: Int) {
        stateHolder.dispatch(ChatRatingAction.DiscardConfirmAction)
    }

    private fun dismissDialog(dialog: DialogInterface, interaction: Int) {
        dialog.dismiss()
    }

    /**
     * Maps each event kind to one reaction; ObserveEvent re-attaches the transition listener
     * without touching the scroll listeners.
     */
    override fun reactTo(event: ChatRatingEvent) {
        when (event) {
            is ChatRatingEvent.EffectEvent -> handleEffect(event.effect)
            is ChatRatingEvent.DiscardRequestEvent -> showDiscardDialog()
            is ChatRatingEvent.ObserveEvent -> startObservingTransitions()
        }
    }

    /**
     * The agent reaches the view only through the reducer; renderAgent draws it once it appears in
     * state.
     */
    fun onAgentAssigned(assignedAgent: Agent) {
        stateHolder.dispatch(ChatRatingAction.AgentAssignedAction(assignedAgent))
    }

    /**
     * Nothing is drawn while no agent is assigned, so earlier avatar and title values stay in
     * place.
     */
    private fun renderAgent(state: ChatRatingState) {
        state.assignedAgent?.apply {
            binding.chatRatingAssignedAgent.renderAvatarOrInitials(initials, avatarUrl)
            binding.ratingViewTitle.text = ratingStrings.formatAgentName(name)
        }
    }

    /**
     * Each call builds a new LiveData over the relay's flow.
     */
    fun getStateFlow(): LiveData<ChatRatingEffect> = eventRelay.asFlow().asLiveData()

    /**
     * Restoring and saving go straight to the ReducerViewModel; the view keeps no state of its own
     * in the bundle.
     */
    fun restoreState(bundle: Bundle) = stateHolder.restore(bundle)

    fun saveState(bundle: Bundle) = stateHolder.save(bundle)
}
