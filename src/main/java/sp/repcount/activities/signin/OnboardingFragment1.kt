/*
 * Shows the onboarding screen. It fills three feature slides with a title, a subtitle and a tinted
 * icon. Its get-started button tells the activity-scoped InitViewModel that a credential was
 * linked. Window insets pad the button at the bottom and the whole view on the other sides.
 */
package sp.repcount.activities.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.OnboardingFragment1Binding
import app.di2.ComponentProviders
import app.init.InitViewModel
import app.ui.extensions.applyInsets
import app.ui.extensions.viewModelFactory
import sp.repcount.R

class OnboardingFragment1 : Fragment() {

    /**
     * Icon tinter from the global component provider, used only to tint the slide icons.
     */
    private val drawableLoader = ComponentProviders.globalComponentProvider().iconTinter()

    lateinit var viewModel: InitViewModel
    private var binding : OnboardingFragment1Binding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OnboardingFragment1Binding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each slide view must contain views with the IDs title, subTitle and icon, because all three
     * are looked up by ID and set without null checks.
     */
    private fun bindSlide(view: View, @StringRes titleRes: Int, @StringRes subTitleRes: Int, @DrawableRes iconRes : Int) {
        view.findViewById<TextView>(R.id.title).setText(titleRes)
        view.findViewById<TextView>(R.id.subTitle).setText(subTitleRes)
        view.findViewById<ImageView>(R.id.icon).setImageDrawable(drawableLoader.getTintedDrawable(iconRes, requireContext()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope means the view model outlives this fragment and is shared with other
        // fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            InitViewModel::class.java)

        binding?.apply {
            getStartedButton.setOnClickListener { viewModel.onCredentialLinked() }

            bindSlide(feature1.root, R.string.onboarding__track_your_workouts_title, R.string.onboarding__track_your_workouts_subtitle, R.drawable.ic_icons8_barbell)
            bindSlide(feature2.root, R.string.onboarding__get_motivated_title, R.string.onboarding__get_motivated_subtitle, R.drawable.ic_icons8_star)
            bindSlide(feature3.root, R.string.onboarding__analyze_title, R.string.onboarding__analyze_subtitle, R.drawable.ic_icons8_bar_chart_android)

            // Only the button takes the bottom inset, while the root view takes the left, top and
            // right insets below.
            getStartedButton.applyInsets(bottom = true)
        }

        view.applyInsets(left = true, top = true, right = true)
    }
}
