/*
 * Coil transformation that crops a bitmap to a centred circle whose diameter is the shorter side.
 * A filled circle is drawn first. The input is then drawn over it with SRC_IN, so only pixels
 * inside the circle remain.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.size.Size
import coil.transform.Transformation

class CircleCropTransformation : Transformation {
    override val cacheKey = CircleCropTransformation::class.java.name
    fun key(): String {
        return cacheKey
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val size = minOf(input.width, input.height)
        val radius = size / 2f
        val output = Bitmap.createBitmap(size, size, input.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawCircle(radius, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The offsets centre the input: a 200x100 bitmap gives size 100 and radius 50, so it is
        // drawn at x = -50, y = 0.
        canvas.drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)
        return output
    }

    override fun equals(other: Any?) = other is CircleCropTransformation
    override fun hashCode() = CircleCropTransformation::class.java.hashCode()
}
