package chart.spline

internal class CosineInterpolator {

    private fun cosineInterpolate(a: Float, b: Float, x: Float): Float {
        val ft = x * Math.PI
        // f eases from 0 at x=0 to 1 at x=1. For example, a=2, b=4, x=0.5 gives f=0.5 and a result
        // of 3.
        val f = ((1 - Math.cos(ft)) * 0.5).toFloat()
        return a * (1 - f) + b * f
    }

    /**
     * Cosine interpolation
     *
     * @param x  the original X axis
     * @param y  the original Y axis
     * @param xs the new X axis
     * @param count how many points of x and y are in use
     * @return the interpolated Y axis
     */
    fun interpolate(x: FloatArray, y: FloatArray, xs: FloatArray, count: Int): FloatArray {
        val dxp = xs.size

        // Interpolated results array.
        val yi = FloatArray(dxp)

        // First number doesn't need interpolation.
        yi[0] = y[0]

        var j = 1
        // Only interior slots are filled here. j is the source segment and advances once the next
        // output X reaches x[j]. Slots reached after j runs past the input stay 0.
        for (i in 1 until xs.size - 1) {
            if (y.size > j && x.size > j) {
                val xx = (xs[i] - x[j - 1]) / (x[j] - x[j - 1])
                yi[i] = cosineInterpolate(y[j - 1], y[j], xx)
                if (xs[i + 1] >= x[j]) {
                    j++
                }
            }
        }

        // Last value comes from the last point in use.
        yi[yi.size - 1] = y[count - 1]

        return yi
    }
}
