// Stand-in for the help-desk SDK's chat image loader (common.ImageLoader): loads a chat image into its view with Glide and tells when it starts, has loaded or failed.
package common

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoader(private val view: ImageView) {

    fun load(url: String, onLoadSuccess: () -> Unit, onLoadError: () -> Unit, onLoadStart: () -> Unit) =
        start(url, onLoadSuccess, onLoadError, onLoadStart, DiskCacheStrategy.AUTOMATIC)

    /** Skips the cache: asks the server again. */
    fun loadRemote(url: String, onLoadSuccess: () -> Unit, onLoadError: () -> Unit, onLoadStart: () -> Unit) =
        start(url, onLoadSuccess, onLoadError, onLoadStart, DiskCacheStrategy.NONE)

    fun loadFromUri(uri: Uri, onLoadSuccess: () -> Unit) = start(uri, onLoadSuccess, {}, {}, DiskCacheStrategy.AUTOMATIC)

    fun loadAnimatedFromUri(uri: Uri, onLoadSuccess: () -> Unit) = loadFromUri(uri, onLoadSuccess)

    fun loadFromUrl(url: String, onLoadSuccess: () -> Unit) = start(url, onLoadSuccess, {}, {}, DiskCacheStrategy.AUTOMATIC)

    fun loadAnimatedFromUrl(url: String, onLoadSuccess: () -> Unit) = loadFromUrl(url, onLoadSuccess)

    private fun start(model: Any, onLoadSuccess: () -> Unit, onLoadError: () -> Unit, onLoadStart: () -> Unit, cache: DiskCacheStrategy) {
        onLoadStart()
        Glide.with(view.context).load(model).diskCacheStrategy(cache).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                onLoadError()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                onLoadSuccess()
                return false
            }
        }).into(view)
    }
}
