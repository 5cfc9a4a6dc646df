package swipe

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import app.config.IconTinter
import sp.repcount.R

/**
 * The background uncovered while a row is swiped to the left: red with a delete icon.
 */
class LeftSwipeBackgroundDrawer(context: Context) : SwipeBackgroundDrawer(
    ColorDrawable(ContextCompat.getColor(context, android.R.color.holo_red_dark)),
    IconTinter().getTintedDrawable(R.drawable.ic_delete_black_24dp, context, R.color.white)!!
)
