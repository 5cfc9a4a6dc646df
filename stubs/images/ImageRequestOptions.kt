// Stand-in for the help-desk SDK's Glide options (images.ImageRequestOptions): fetched images are cached on disk, both as fetched and as shown.
package images

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ImageRequestOptions {
    fun defaultOptions(): RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
}
