package app.xml

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.core.content.res.ComplexColorCompat
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

/**
 * Helper class to ease reading attributes of XML files, collecting the changing
 * configurations of every typed array it reads
 */
@SuppressLint("RestrictedApi")
class AndroidVectorParser(
    /**
     * The parser for the XML file
     */
    val parser: XmlPullParser,
    private var config: Int = 0
) {

    /**
     * A null result from TypedArrayUtils throws NullPointerException here, so a returned array is
     * never null. Recycling it is left to the caller.
     */
    fun obtainAttributes(
        res: Resources,
        theme: Resources.Theme?,
        set: AttributeSet,
        attrs: IntArray
    ): TypedArray? {
        val a: TypedArray? = TypedArrayUtils.obtainAttributes(res, theme, set, attrs)
        addChangingConfigurations(a!!.changingConfigurations)
        return a
    }

    /**
     * Retrieve the string for a given [idx]
     */
    fun getString(a: TypedArray, idx: Int): String? {
        val value = a.getString(idx)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a named float attribute for a given [idx] and a [defaultValue] if not present
     */
    fun getNamedFloat(a: TypedArray, name: String, idx: Int, defaultValue: Float): Float {
        // Returns defaultValue when parser has no attribute with this name, even if idx is present
        // in a.
        val value = TypedArrayUtils.getNamedFloat(a, parser, name, idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a named int attribute for a given [idx] and a [defaultValue] if not present
     */
    fun getNamedInt(a: TypedArray, name: String, idx: Int, defaultValue: Int): Int {
        val value = TypedArrayUtils.getNamedInt(a, parser, name, idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a named [ColorStateList] attribute for a given [idx]
     */
    fun getNamedColorStateList(
        a: TypedArray,
        theme: Resources.Theme?,
        name: String,
        idx: Int
    ): ColorStateList? {
        // Returns null when parser has no attribute with this name.
        val value: ColorStateList? = TypedArrayUtils.getNamedColorStateList(a, parser, theme, name, idx)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a named boolean attribute for a given [idx] and a [defaultValue] if not present
     */
    fun getNamedBoolean(a: TypedArray, name: String, idx: Int, defaultValue: Boolean): Boolean {
        val value: Boolean = TypedArrayUtils.getNamedBoolean(a, parser, name, idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a named complex color attribute for a given [idx] and a [defaultValue] if not present
     */
    fun getNamedComplexColor(
        a: TypedArray,
        theme: Resources.Theme?,
        name: String,
        idx: Int,
        defaultValue: Int
    ): ComplexColorCompat? {
        val value: ComplexColorCompat? = TypedArrayUtils.getNamedComplexColor(a, parser, theme, name, idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a float value at [idx] and a [defaultValue] if not present
     */
    fun getFloatValue(a: TypedArray, idx: Int, defaultValue: Float): Float {
        val value = a.getFloat(idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve an int value at [idx] and a [defaultValue] if not present
     */
    fun getIntValue(a: TypedArray, idx: Int, defaultValue: Int): Int {
        val value = a.getInt(idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * Retrieve a dimension value at [idx] and a [defaultValue] if not present
     */
    fun getDimension(a: TypedArray, idx: Int, defaultValue: Float): Float {
        // The value is resolved to pixels with the resources' display metrics, not returned in the
        // unit declared in XML.
        val value = a.getDimension(idx, defaultValue)
        addChangingConfigurations(a.changingConfigurations)
        return value
    }

    /**
     * config changes on every getter call, so equals and hashCode for the same instance can differ
     * before and after reads.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (parser != other.parser) return false
        return config == other.config
    }

    override fun hashCode(): Int {
        // Combines parser and config with the usual 31 multiplier, so equal objects always share a
        // hash.
        return parser.hashCode() * 31 + config.hashCode()
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$config)"
    }

    /**
     * A bitwise OR only adds flags, so config never loses a bit it has gained. For example, 0b001
     * followed by 0b100 gives 0b101, and repeating 0b001 leaves it unchanged.
     */
    private fun addChangingConfigurations(config: Int) {
        this.config = this.config or config
    }
}
