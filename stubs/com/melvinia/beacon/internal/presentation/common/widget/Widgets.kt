// Stand-in for the help-desk SDK's widgets (com.melvinia.beacon.internal.presentation.common.widget: ErrorView, BeaconLoadingView, BeaconDataView, ClearableEditText, StaticViewPager, MessageFormView, EndedView, BeaconComposerBottomBar, EmailPromptView, AvatarView) that the project's help-screen and chat layouts hold: plain views, filled by the help screens.
package com.melvinia.beacon.internal.presentation.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.presentation.common.widget.attachment.AttachmentsContainerView
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.show
import ui.binding.AvatarViewBinding
import ui.binding.ComposerBottomBarBinding
import ui.binding.DataViewBinding
import ui.binding.EmailPromptBinding
import ui.extensions.loadImageInto

/** A message, and a button that tries again when there is something to try. */
class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val message = TextView(context)
    private val retry = Button(context).apply { setText(R.string.hs_beacon_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(message)
        addView(retry)
        hide()
    }

    fun showError(text: CharSequence, onRetry: (() -> Unit)? = null) {
        message.text = text
        retry.visibility = if (onRetry != null) VISIBLE else GONE
        retry.setOnClickListener { onRetry?.invoke() }
        show()
    }
}

class BeaconLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)

/** A list with its loading and error states ([DataViewBinding]). */
class BeaconDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = DataViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        showLoading()
    }

    fun showLoading() {
        binding.loadingView.show()
        binding.errorView.hide()
        binding.recyclerView.hide()
    }

    fun showData() {
        binding.loadingView.hide()
        binding.errorView.hide()
        binding.recyclerView.show()
    }

    fun showError(text: CharSequence, onRetry: (() -> Unit)? = null) {
        binding.loadingView.hide()
        binding.recyclerView.hide()
        binding.errorView.showError(text, onRetry)
    }
}

class ClearableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)

/** Pages change by code only, never by a swipe. */
class StaticViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}

/** The message form's fields (name, email, subject, message) and the files that go with it. */
class MessageFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val nameLayout = field(R.id.beaconName, R.string.hs_beacon_name_hint, InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
    val emailLayout = field(R.id.beaconEmail, R.string.hs_beacon_email_hint, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    val subjectLayout = field(R.id.beaconSubject, R.string.hs_beacon_subject_hint, 0)
    val messageLayout = field(R.id.beaconMessage, R.string.hs_beacon_message_hint, InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    val attachments = AttachmentsContainerView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    private fun field(id: Int, @StringRes hint: Int, inputType: Int): TextInputLayout =
        TextInputLayout(context).apply {
            addView(TextInputEditText(this.context).apply {
                this.id = id
                this.inputType = InputType.TYPE_CLASS_TEXT or inputType
            })
            this.hint = context.getString(hint)
            this@MessageFormView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
}

/** What shows once a message has gone: a title and a line under it. */
class EndedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val message = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(title)
        addView(message)
        hide()
    }

    fun showEnded(titleText: CharSequence, messageText: CharSequence) {
        title.text = titleText
        message.text = messageText
        show()
    }
}

/** The composer's bar: add an attachment, send ([ComposerBottomBarBinding]). */
class BeaconComposerBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = ComposerBottomBarBinding.inflate(LayoutInflater.from(context), this, true)
}

/** Asks for the email address that previous messages are kept under ([EmailPromptBinding]). */
class EmailPromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = EmailPromptBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.promptText.setText(R.string.hs_beacon_email_prompt)
        binding.inputLayout.hint = context.getString(R.string.hs_beacon_email_hint)
    }
}

/** A person's picture, or their initials while it has not come ([AvatarViewBinding]). */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = AvatarViewBinding.inflate(LayoutInflater.from(context), this)

    fun renderAvatar(initials: String, imageUrl: String?) {
        binding.avatarInitials.text = initials
        if (imageUrl != null) binding.avatarImage.loadImageInto(imageUrl, DrawableImageViewTarget(binding.avatarImage))
    }

    /** The chat's form of [renderAvatar]. */
    fun renderAvatarOrInitials(initials: String, avatarUrl: String?) = renderAvatar(initials, avatarUrl)

    fun renderInitials(initials: String) {
        binding.avatarInitials.text = initials
    }
}
