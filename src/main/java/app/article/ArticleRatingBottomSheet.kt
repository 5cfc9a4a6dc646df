/*
 * Shows a bottom-sheet dialog with two escalation cards, search and talk, plus a thanks message.
 * The constructor inflates and binds the layout and sets it as content. onCreate, which runs on
 * the first show(), fills the texts from the injected string resolver and tints the two icons with
 * the injected colors. showRating is the entry point. It wires the card clicks and cancel
 * handling, then shows the sheet. A card click runs the caller's callback, then dismisses. A
 * cancel runs the optional onCancel.
 */
package app.article

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import colors.BeaconColors
import strings.StringResolver
import com.google.android.material.bottomsheet.BottomSheetDialog
import sp.repcount.R
import di.SdkKoinComponent
import org.koin.core.component.inject
import ui.binding.EscalationCardsBinding
import ui.extensions.applyImageViewColors

internal class ArticleRatingBottomSheet(context: Context) : BottomSheetDialog(context, R.style.hs_beacon_BottomSheetDialog),
    SdkKoinComponent {

    private val ratingData: StringResolver by inject()
    private val ratingConfig: BeaconColors by inject()
    /**
     * The layout is inflated without a parent, and the dialog takes the root as its content view
     * in init.
     */
    private var binding = EscalationCardsBinding.bind(View.inflate(context, R.layout.hs_beacon_view_article_rating_bar_negative, null))

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Texts and tints are applied here rather than in init, so the injected values are first
        // read when the dialog is created on show().
        populateText()
        tintEscalationIcons()
    }

    private fun populateText() {
        binding.escalationTitle.text = ratingData.escalationTitle()
        binding.escalationSearchTitle.text = ratingData.escalationSearchTitle()
        binding.escalationSearchMessage.text = ratingData.escalationSearchMessage()
        binding.escalationTalkTitle.text = ratingData.escalationTalkTitle()
        binding.escalationTalkMessage.text = ratingData.escalationTalkMessage()
        binding.feedbackThanks.message.text = ratingData.feedbackThanksMessage()
    }

    private fun tintEscalationIcons() {
        binding.escalationSearchIcon.applyImageViewColors(ratingConfig, true)
        binding.escalationTalkIcon.applyImageViewColors(ratingConfig, true)
    }

    fun showRating(
        onSearchClick: (View) -> Unit,
        onTalkClick: (View) -> Unit,
        onCancel: (() -> Unit)?
    ) {
        // Only a cancel calls onCancel. A cancel also dismisses, and card clicks dismiss, so the
        // dismiss path does not call it.
        setOnDismissListener(null)
        setOnCancelListener { onCancelCallback(onCancel, it) }

        // The caller's callback runs before dismiss(). A dismiss is not a cancel, so onCancel is
        // not triggered by a card click.
        binding.escalationCardSearch.setOnClickListener {
            onSearchClick(it)
            dismiss()
        }
        binding.escalationCardTalk.setOnClickListener {
            onTalkClick(it)
            dismiss()
        }
        // Calling showRating again rewires the listeners and shows the same sheet instance.
        show()
    }

    /**
     * The dialog argument is not used. A null onCancel makes a cancel do nothing beyond closing.
     */
    private fun onCancelCallback(onCancel: (() -> Unit)?, dialog: DialogInterface) {
        onCancel?.invoke()
    }
}
