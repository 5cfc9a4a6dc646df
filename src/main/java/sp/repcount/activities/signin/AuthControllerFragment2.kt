package sp.repcount.activities.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import color.MaterialColors
import app.config.IconTinter
import app.di2.ComponentProviders
import extensions.applyWindowInsets
import sp.repcount.R

class AuthControllerFragment2 : Fragment() {
    /**
     * This is resolved when the fragment is constructed, so the app component must already be
     * available by then.
     */
    private val imageLoader : IconTinter =
            ComponentProviders.appComponentProvider()().iconTinterProvider()()

    /**
     * If z() returns null, skip does nothing.
     */
    private fun onSkipClicked(view: View?) {
        z()?.finish()
    }

    /**
     * Each lookup is null-safe, so a layout that lacks title, subTitle or icon just leaves that
     * part unset.
     */
    private fun bindUspItem(view: View?, titleRes: Int, subTitleRes: Int, iconRes: Int) {
        view?.findViewById<TextView?>(R.id.title)?.setText(titleRes)
        view?.findViewById<TextView?>(R.id.subTitle)?.setText(subTitleRes)
        view?.findViewById<ImageView?>(R.id.icon)?.setImageDrawable(
            imageLoader.getTintedDrawable(
                iconRes, X1()
            )
        )
    }

    override fun L0(savedInstanceState: Bundle?) {
        super.L0(savedInstanceState)
        // The skip button is looked up through z(), not inside this fragment's own inflated view.
        z()?.findViewById<View?>(R.id.skip_button)?.setOnClickListener { onSkipClicked(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hidden, container, false)
    }

    override fun o1() {
        super.o1()
        (z() as? AppCompatActivity)?.r0()?.l()
    }

    override fun p1() {
        super.p1()
        (z() as? AppCompatActivity)?.r0()?.A()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindUspItem(V1().findViewById(R.id.onboarding_cloud_usp), R.string.onboarding__save_title, R.string.onboarding__save_subtitle, R.drawable.ic_icons8_cloud_sync)

        // The colour comes from the theme attribute as resolved against this view's context.
        z()?.window?.statusBarColor = MaterialColors.getColor(view, com.google.android.material.R.attr.colorPrimaryDark)

        // Insets are applied on all four sides of auth_parent.
        z()?.findViewById<View?>(R.id.auth_parent)?.let{ view ->
            applyWindowInsets(view, true, true, true, true)
        }
    }
}
