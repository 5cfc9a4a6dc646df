// Stand-in for the help-desk SDK's bundled zoomable image view (external.com.github.chrisbanes.photoview.PhotoView): a plain image view.
package external.com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
