/*
 * Tints drawables and menu icons with a colour resource, using the app main colour by default.
 * Without a context neither public method has any effect: one returns null and the other leaves
 * the menu unchanged.
 */
package app.config

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import sp.repcount.R

class IconTinter {
    fun getTintedDrawable(
        @DrawableRes resId: Int,
        context: Context?,
        @ColorRes color: Int = R.color.app_main_color,
    ): Drawable? {
        if (context == null) {
            return null
        }
        val drab =
            ContextCompat.getDrawable(context, resId) ?: return null
        // Mutating first gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drab.mutate()
        val newColor: Int = ContextCompat.getColor(context, color)
        val wrappedDrawable = DrawableCompat.wrap(drab)
        DrawableCompat.setTint(wrappedDrawable, newColor)
        return wrappedDrawable
    }

    private fun resolveAppColor(context: Context): Int =
        ContextCompat.getColor(context, R.color.app_main_color)

    private fun tintMenuItem(
        color: Int,
        item: MenuItem,
    ) {
        val drawable = item.icon
        if (drawable != null) {
            val newDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(newDrawable, color)
            item.icon = newDrawable
        }
    }

    fun tintMenu(
        menu: Menu,
        context: Context?,
    ) {
        if (context == null) {
            return
        }
        // The colour is resolved once and then applied to every item by index. Items without an
        // icon are skipped, and each icon is wrapped, tinted and set back on its item.
        val c = resolveAppColor(context)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            tintMenuItem(c, item)
        }
    }
}
