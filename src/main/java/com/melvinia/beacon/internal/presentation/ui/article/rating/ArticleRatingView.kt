/*
 * Shows a two-button article rating bar in which each button is driven by a press-and-hold Lottie
 * animation. A touch listener on each button turns the gesture into commands on a
 * LottieRatingAnimation. Holding for 400 ms plays the animation to a threshold and loops there;
 * lifting finishes it and clicks; dragging away or cancelling reverses it. The animation wrapper
 * calls back into the view to bounce buttons out and in, open a bottom sheet after a negative
 * rating, and run a dismiss that was deferred. bind must run before a negative animation
 * completes, because showBottomSheet reads docsOnly and clickHandlers, which bind sets.
 */
package com.melvinia.beacon.internal.presentation.ui.article.rating

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.article.ArticleRatingBottomSheet
import com.airbnb.lottie.LottieAnimationView
import com.melvinia.beacon.ui.R
import ui.binding.ArticleRatingBarBinding
import di.AppKoinComponent
import extensions.applyScale
import extensions.bindOnClick
import extensions.bounceIn
import extensions.bounceOut
import extensions.hide
import extensions.show
import extensions.swap
import org.koin.core.component.inject
import strings.StringResolver
import views.layoutInflater
import kotlin.math.abs
import kotlin.math.round
import kotlin.properties.Delegates

@SuppressLint("ClickableViewAccessibility")
internal class ArticleRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    private val binding: ArticleRatingBarBinding =
        ArticleRatingBarBinding.inflate(layoutInflater, this, true)

    private val stringResolver: StringResolver by inject()

    /**
     * Assigned only in bind; reading it before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var clickHandlers: RatingViewClicks

    private val thanksFeedbackAnimOutDelay by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_delay_out).toLong()
    }
    private val thanksFeedbackAnimOutDuration by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_duration_out).toLong()
    }
    private val thanksFeedbackAnimInDelay by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_feedback_thanks_delay_in).toLong()
    }
    /**
     * Serves as the longest bounce-in duration, which onProgress scales by how far the animation
     * had got before reversing.
     */
    private val revertAnimInDelay by lazy {
        resources.getInteger(R.integer.hs_beacon_rating_revert_duration_in).toLong()
    }

    /**
     * Kept so reset can cancel a bounce-out that is still running.
     */
    private var positiveRatingAnimator: ViewPropertyAnimator? = null
    private var negativeRatingAnimator: ViewPropertyAnimator? = null

    /**
     * Set together with pendingDismiss when dismissFeedback arrives mid-animation; the next
     * onComplete of either animation consumes them.
     */
    private var isFeedbackPending = false
    private var pendingDismiss: (() -> Unit)? = null

    /**
     * Delegates.notNull throws IllegalStateException if read before bind assigns it.
     */
    private var docsOnly: Boolean by Delegates.notNull()

    init {
        val positiveAnimation = LottieRatingAnimation(binding.positiveLottieRatingAnimation).apply {
            // Runs on an update whose animated fraction is exactly 0 and hides the static button
            // (invisible, so it keeps its layout space) while the Lottie view plays.
            onRewind = {
                positiveRatingAnimator = bounceOut(binding.positiveRatingButton, invisible = true)
            }
            // Receives progressFraction once per reverse play, so the button's bounce-in is
            // shorter the earlier the hold was abandoned.
            onProgress = {
                bounceIn(binding.positiveRatingButton, duration = (revertAnimInDelay * it).toLong())
            }
            // Runs only when a forward play reaches progress 1, not at the end of a reverse.
            onComplete = {
                if (isFeedbackPending) dismissThanksFeedback(pendingDismiss)
            }
        }

        val negativeAnimation = LottieRatingAnimation(binding.negativeLottieRatingAnimation).apply {
            onRewind = {
                negativeRatingAnimator = bounceOut(binding.negativeRatingButton, invisible = true)
            }
            onProgress = {
                bounceIn(binding.negativeRatingButton, duration = (revertAnimInDelay * it).toLong())
            }
            onComplete = {
                showBottomSheet()
                if (isFeedbackPending) dismissThanksFeedback(pendingDismiss)
            }
        }

        binding.positiveRatingButton.setOnTouchListener(
            RatingTouchListener(positiveAnimation))
        binding.negativeRatingButton.setOnTouchListener(
            RatingTouchListener(negativeAnimation))
    }

    fun setTouchContainer(container: ViewGroup) {
        // Forwards each touch on the space view to the given container and consumes it, so the
        // space keeps receiving the rest of the gesture.
        binding.space.setOnTouchListener { _, event ->
            container.onTouchEvent(event)
            return@setOnTouchListener true
        }
    }

    fun dismissFeedback(onDismissFinished: () -> Unit) {
        // While either Lottie view runs, the dismiss is deferred. Either animation's onComplete
        // runs it afterwards.
        if (isAnimating()) {
            isFeedbackPending = true
            pendingDismiss = onDismissFinished
        } else {
            dismissThanksFeedback(onDismissFinished)
        }
    }

    fun bind(
        docsOnly: Boolean,
        clickHandlers: RatingViewClicks
    ) {
        this.docsOnly = docsOnly
        this.clickHandlers = clickHandlers
        // Clears a flag left over from an earlier binding; reset then clears the stored callback.
        isFeedbackPending = false
        reset()

        // Reached through v.performClick in RatingTouchListener when a tap completes.
        binding.positiveRatingButton.bindOnClick { clickHandlers.positiveClick(it) }
        binding.negativeRatingButton.bindOnClick { clickHandlers.negativeClick(it) }
        show(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.run {
            // Texts are set once after inflation, not on each bind.
            ratingBarText.text = stringResolver.getArticleRatingQuestionText()
            feedbackThanks.message.text = stringResolver.getArticleRatingQuestionThanksText()
        }
    }

    /**
     * Cancels both Lottie views and any bounce-out before restoring visibility, so the bar returns
     * to its unrated state.
     */
    fun reset() {
        pendingDismiss = null
        binding.positiveLottieRatingAnimation.cancelAnimation()
        binding.negativeLottieRatingAnimation.cancelAnimation()
        negativeRatingAnimator?.cancel()
        positiveRatingAnimator?.cancel()
        show(binding.ratingViewContent)
        show(binding.positiveRatingButton)
        show(binding.negativeRatingButton)
        hide(binding.feedbackThanks.root)
        applyScale(this)
        applyScale(binding.ratingViewContent)
        applyScale(binding.feedbackThanks.root)
    }

    /**
     * Returns the view so a caller can chain a following call.
     */
    fun showThanks(): ArticleRatingView {
        swap(binding.feedbackThanks.root, binding.ratingViewContent, true, thanksFeedbackAnimInDelay)
        return this
    }

    /**
     * Also true during the infinite loop while a button is held, so a dismiss during a hold waits
     * for completion.
     */
    private fun isAnimating() =
        binding.positiveLottieRatingAnimation.isAnimating ||
        binding.negativeLottieRatingAnimation.isAnimating

    /**
     * onDismissFinished is null when reset cleared pendingDismiss before the pending flag was
     * handled.
     */
    private fun dismissThanksFeedback(onDismissFinished: (() -> Unit)?) {
        bounceOut(
            this,
            duration = thanksFeedbackAnimOutDuration,
            delay = thanksFeedbackAnimOutDelay,
            onDismissFinished = onDismissFinished
        )
    }

    /**
     * The view is hidden right after the sheet is requested and again in the callback passed to
     * showRating.
     */
    private fun showBottomSheet() {
        if (docsOnly) return
        ArticleRatingBottomSheet(context).showRating(
            clickHandlers.onSearchClick,
            clickHandlers.onTalkClick
        ) {
            hide(this@ArticleRatingView)
        }
        hide(this@ArticleRatingView)
    }

    /**
     * Wraps one Lottie view and translates its frame updates into the onRewind, onProgress and
     * onComplete callbacks. Each play method rewrites repeat count, speed and progress bounds.
     */
    class LottieRatingAnimation(private val lottieAnimationView: LottieAnimationView) {

        private companion object {
            // Progress window the animation loops in while the button is held
            private val range = 0.4f..0.55f
        }

        /**
         * isPressed mirrors the touch listener; progressReported keeps onProgress to one call per
         * reverse play and is cleared on a zero-fraction frame.
         */
        private var isPressed: Boolean = false
        private var progressReported: Boolean = false

        var onRewind: () -> Unit = {}

        var onProgress: (Float) -> Unit = {}

        var onComplete: () -> Unit = {}

        init {
            lottieAnimationView.addAnimatorUpdateListener {
                onAnimationUpdate(it)
            }
        }

        private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // Rounds to two decimals, e.g. 0.4023 becomes 0.4, so the equality test with
            // range.start can match a frame that lands near the threshold.
            val progressRounded = round(progress() * 100) / 100

            // Frames at fraction 0 or 1 are handled here and return before the press and reverse
            // checks.
            when (valueAnimator.animatedFraction) {
                0f -> {
                    progressReported = false
                    onRewind()
                    return
                }
                1f -> {
                    if (isFinished()) onComplete()
                    return
                }
            }

            // While held, only reaching the threshold matters; it starts the loop between 0.4 and
            // 0.55.
            if (isPressed) {
                if (progressRounded == range.start) {
                    loopInRange()
                }
                return
            }

            // Reports once per reverse play, e.g. reversing from progress 0.2 gives 0.2 / 0.4 =
            // 0.5.
            if (isReversing() && !progressReported) {
                progressReported = true
                onProgress(progressFraction())
            }
        }

        /**
         * Plays from 0 up to 0.4, where onAnimationUpdate switches to the loop if the finger is
         * still down.
         */
        fun playToThreshold() {
            lottieAnimationView.run {
                repeatCount = 0
                speed = 1f
                setMinAndMaxProgress(0f, range.start)
                playAnimation()
            }
        }

        /**
         * Plays from the current progress to the end; on a quick tap the progress is still 0, so
         * the whole animation plays.
         */
        fun finishForward() {
            lottieAnimationView.run {
                repeatCount = 0
                speed = 1f
                setMinAndMaxProgress(progress, 1f)
                playAnimation()
            }
        }

        fun setPressed(pressed: Boolean) {
            isPressed = pressed
        }

        /**
         * Can exceed 1 when reversing from inside the loop, e.g. 0.55 / 0.4 = 1.375.
         */
        fun progressFraction(): Float {
            return progress() / range.start
        }

        fun progress() = lottieAnimationView.progress

        fun isFinished() = !isReversing() && lottieAnimationView.progress == 1f

        fun isReversing() = lottieAnimationView.speed < 0f

        fun loopInRange() {
            // The INFINITE check prevents restarting the loop on each frame that rounds to the
            // threshold.
            if (!isPressed || lottieAnimationView.repeatCount == ValueAnimator.INFINITE) return
            lottieAnimationView.run {
                // REVERSE with INFINITE repeats ping-pongs between 0.4 and 0.55 until another play
                // call resets the repeat count.
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                speed = 1f
                setMinAndMaxProgress(range.start, range.endInclusive)
                playAnimation()
            }
        }

        /**
         * Negative speed plays from the current progress back to 0.
         */
        fun reverse() {
            lottieAnimationView.run {
                repeatCount = 0
                speed = -1f
                setMinAndMaxProgress(0f, progress)
                playAnimation()
            }
        }

    }

    /**
     * Holds the button callbacks and the two actions passed to the bottom sheet.
     */
    data class RatingViewClicks(
        val positiveClick: (View) -> Unit,
        val negativeClick: (View) -> Unit,
        val onSearchClick: (View) -> Unit,
        val onTalkClick: (View) -> Unit
    )

    private class RatingTouchListener(
        private val animation: LottieRatingAnimation
    ) : View.OnTouchListener {

        /**
         * The no-argument Handler binds to the current thread's looper, here the thread that
         * builds the view.
         */
        private val handler = Handler()
        private var pressed = false
        /**
         * True from ACTION_DOWN until a cancel or a move of 100 px; only then does ACTION_UP count
         * as a click.
         */
        private var tapCandidate = false

        private var animationStarted = false

        private var startX = 0f
        private var startY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    setPressed(true)
                    tapCandidate = true
                    // Start the hold animation only if the finger is still down after the delay
                    handler.removeCallbacksAndMessages(null)
                    // The delayed onHold is not removed on ACTION_UP; the pressed check in onHold
                    // makes it do nothing after release.
                    handler.postDelayed({ onHold() }, 400)
                }
                MotionEvent.ACTION_UP -> {
                    setPressed(false)
                    // A release after sliding too far does nothing, since cancelTouch has already
                    // reversed any started animation.
                    if (tapCandidate) {
                        animation.finishForward()
                        v.performClick()
                    }

                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = abs(event.x - startX)
                    val deltaY = abs(event.y - startY)
                    // Each axis has its own 100 px limit, e.g. a 120 px horizontal drag cancels
                    // while an 80 px one does not.
                    if (deltaX >= 100f || deltaY >= 100f) {
                        cancelTouch()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    cancelTouch()
                }
            }
            // Every event is consumed, so clicks come only through performClick.
            return true
        }

        private fun cancelTouch() {
            tapCandidate = false
            setPressed(false)
            // Reverses only if onHold started the animation; a cancel before 400 ms just clears
            // the press.
            if (animationStarted) {
                animationStarted = false
                animation.reverse()
            }
        }

        private fun onHold() {
            if (pressed) {
                animationStarted = true
                animation.playToThreshold()
            }
        }

        /**
         * Keeps the listener's flag and the animation's isPressed in step.
         */
        private fun setPressed(value: Boolean) {
            pressed = value
            animation.setPressed(value)
        }

    }

}
