/*
 * Shows an onboarding screen with one selling-point row: a title, a subtitle and a tinted cloud
 * icon. It hides the action bar while the screen is in the foreground. onViewCreated fills the
 * row, colours the status bar from the theme and applies insets to a container found in the
 * activity. The skip button is wired in onActivityCreated, and tapping it finishes the host
 * activity. onResume hides the action bar and onPause shows it again, so leaving the screen always
 * restores it.
 */
package sp.repcount.activities.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.color.MaterialColors
import app.config.IconTinter
import app.di2.ComponentProviders
import app.ui.extensions.applyInsets
import sp.repcount.R

class AuthControllerFragment2 : Fragment() {
    /**
     * This is resolved from the global component provider when the fragment object is constructed,
     * so that provider must already be usable at that point.
     */
    private val iconTinter : IconTinter =
            ComponentProviders.globalComponentProvider().iconTinter()

    /**
     * If activity is null, skip does nothing.
     */
    private fun onSkipClicked(view: View?) {
        activity?.finish()
    }

    /**
     * Each lookup is null-safe, so a null view or a missing id silently skips that part.
     * requireContext throws if the fragment is not attached.
     */
    private fun bindUspItem(view: View?, titleRes: Int, subTitleRes: Int, iconRes: Int) {
        view?.findViewById<TextView?>(R.id.title)?.setText(titleRes)
        view?.findViewById<TextView?>(R.id.subTitle)?.setText(subTitleRes)
        view?.findViewById<ImageView?>(R.id.icon)?.setImageDrawable(
            iconTinter.getTintedDrawable(
                iconRes, requireContext()
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The skip button is looked up through activity, not inside this fragment's own inflated view.
        activity?.findViewById<View?>(R.id.skip_button)?.setOnClickListener { onSkipClicked(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hidden, container, false)
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onPause() {
        super.onPause()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindUspItem(requireView().findViewById(R.id.onboarding_cloud_usp), R.string.onboarding__save_title, R.string.onboarding__save_subtitle, R.drawable.ic_icons8_cloud_sync)

        // The colour is resolved from the theme attribute through this fragment's view. Nothing
        // changes if the activity or its window is null.
        activity?.window?.statusBarColor = MaterialColors.getColor(view, androidx.appcompat.R.attr.colorPrimaryDark)

        // auth_parent is searched in the activity's hierarchy rather than the fragment's view, and
        // insets are applied with all four flags set to true.
        activity?.findViewById<View?>(R.id.auth_parent)?.let{ view ->
            view.applyInsets(true, true, true, true)
        }
    }
}
