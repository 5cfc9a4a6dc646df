/*
 * Defines the app's Material 3 light and dark color schemes from private ARGB long constants and
 * applies one of them through a composable theme wrapper. Each scheme slot reads a numbered
 * constant: the light scheme draws on constants between 16 and 43, and the dark scheme on
 * constants between 45 and 72. Several constants hold equal values, so changing a scheme color
 * means editing the constant that slot points at. RepCountTheme picks the dark scheme when the
 * system is in dark mode unless the caller passes darkTheme. Two constants are also exposed as
 * public Color values.
 */
package app.ui.extensions

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * outline and outlineVariant both read ThemeColor38, so the two roles render identically in light
 * mode; the dark scheme does the same with ThemeColor67.
 */
private val LightColorScheme = lightColorScheme(
    primary = Color(ThemeColor16),
    onPrimary = Color(ThemeColor17),
    primaryContainer = Color(ThemeColor18),
    onPrimaryContainer = Color(ThemeColor19),
    inversePrimary = Color(ThemeColor41),
    secondary = Color(ThemeColor20),
    onSecondary = Color(ThemeColor21),
    secondaryContainer = Color(ThemeColor22),
    onSecondaryContainer = Color(ThemeColor23),
    tertiary = Color(ThemeColor24),
    onTertiary = Color(ThemeColor25),
    tertiaryContainer = Color(ThemeColor26),
    onTertiaryContainer = Color(ThemeColor27),
    background = Color(ThemeColor32),
    onBackground = Color(ThemeColor33),
    surface = Color(ThemeColor34),
    onSurface = Color(ThemeColor35),
    surfaceVariant = Color(ThemeColor36),
    onSurfaceVariant = Color(ThemeColor37),
    surfaceTint = Color(ThemeColor43),
    inverseSurface = Color(ThemeColor40),
    inverseOnSurface = Color(ThemeColor39),
    error = Color(ThemeColor28),
    onError = Color(ThemeColor30),
    errorContainer = Color(ThemeColor29),
    onErrorContainer = Color(ThemeColor31),
    outline = Color(ThemeColor38),
    outlineVariant = Color(ThemeColor38),
)

/**
 * Dark slots mirror the light ones with constant numbers offset by 29, for example primary 16
 * becomes 45 and surfaceTint 43 becomes 72, which gives a quick way to find a slot's counterpart.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Color(ThemeColor45),
    onPrimary = Color(ThemeColor46),
    primaryContainer = Color(ThemeColor47),
    onPrimaryContainer = Color(ThemeColor48),
    inversePrimary = Color(ThemeColor70),
    secondary = Color(ThemeColor49),
    onSecondary = Color(ThemeColor50),
    secondaryContainer = Color(ThemeColor51),
    onSecondaryContainer = Color(ThemeColor52),
    tertiary = Color(ThemeColor53),
    onTertiary = Color(ThemeColor54),
    tertiaryContainer = Color(ThemeColor55),
    onTertiaryContainer = Color(ThemeColor56),
    background = Color(ThemeColor61),
    onBackground = Color(ThemeColor62),
    surface = Color(ThemeColor63),
    onSurface = Color(ThemeColor64),
    surfaceVariant = Color(ThemeColor65),
    onSurfaceVariant = Color(ThemeColor66),
    surfaceTint = Color(ThemeColor72),
    inverseSurface = Color(ThemeColor69),
    inverseOnSurface = Color(ThemeColor68),
    error = Color(ThemeColor57),
    onError = Color(ThemeColor59),
    errorContainer = Color(ThemeColor58),
    onErrorContainer = Color(ThemeColor60),
    outline = Color(ThemeColor67),
    outlineVariant = Color(ThemeColor67),
)

/**
 * darkTheme defaults to the system setting read at composition, so the scheme follows the device
 * unless a caller forces a value.
 */
@Composable
fun RepCountTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the color scheme is customised; typography and shapes stay at MaterialTheme's defaults.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        content = content
    )
}

/**
 * Each constant is an ARGB value whose top byte is alpha, as Color(Long) reads it; 0xff there
 * means fully opaque.
 */
private const val ThemeColor01 = 0xfffafafa

private const val ThemeColor02 = 0xfff5f5f5

private const val ThemeColor03 = 0xffeeeeee

private const val ThemeColor04 = 0xffbdbdbd

private const val ThemeColor05 = 0xff9e9e9e

private const val ThemeColor06 = 0xff757575

private const val ThemeColor07 = 0xff333333

private const val ThemeColor08 = 0xff757575

private const val ThemeColor09 = 0xff424242

private const val ThemeColor10 = 0xffdd2c00

private const val ThemeColor11 = 0x1affffff

private const val ThemeColor12 = 0x05000000

private const val ThemeColor13 = 0xffffa400

private const val ThemeColor14 = 0xff00848f

private const val ThemeColor15 = 0x0d00848f

/**
 * Light primary; ThemeColor43 (light surfaceTint) and ThemeColor70 (dark inversePrimary) hold the
 * same value, so editing one leaves the others unchanged.
 */
private const val ThemeColor16 = 0xff006972

private const val ThemeColor17 = 0xffffffff

private const val ThemeColor18 = 0xff8af2ff

private const val ThemeColor19 = 0xff001f23

private const val ThemeColor20 = 0xff4a6366

private const val ThemeColor21 = 0xffffffff

private const val ThemeColor22 = 0xffcde7eb

private const val ThemeColor23 = 0xff051f22

private const val ThemeColor24 = 0xff515e7d

private const val ThemeColor25 = 0xffffffff

private const val ThemeColor26 = 0xffd8e2ff

private const val ThemeColor27 = 0xff0c1b36

private const val ThemeColor28 = 0xffba1a1a

private const val ThemeColor29 = 0xffffdad6

private const val ThemeColor30 = 0xffffffff

private const val ThemeColor31 = 0xff410002

/**
 * Light background equals light surface (ThemeColor34), and onBackground equals onSurface
 * (ThemeColor33 and 35).
 */
private const val ThemeColor32 = 0xfffafdfd

private const val ThemeColor33 = 0xff191c1d

private const val ThemeColor34 = 0xfffafdfd

private const val ThemeColor35 = 0xff191c1d

private const val ThemeColor36 = 0xffdae4e6

private const val ThemeColor37 = 0xff3f484a

private const val ThemeColor38 = 0xff6f797a

private const val ThemeColor39 = 0xffeff1f1

private const val ThemeColor40 = 0xff2d3131

/**
 * Light inversePrimary; ThemeColor72, the dark surfaceTint, holds the same value.
 */
private const val ThemeColor41 = 0xff4ed8e7

private const val ThemeColor42 = 0xff000000

private const val ThemeColor43 = 0xff006972

private const val ThemeColor44 = 0xff006972

private const val ThemeColor45 = 0xff54d9e6

private const val ThemeColor46 = 0xff00363b

private const val ThemeColor47 = 0xff004f56

private const val ThemeColor48 = 0xff8af2ff

private const val ThemeColor49 = 0xffb1cbcf

private const val ThemeColor50 = 0xff1c3437

private const val ThemeColor51 = 0xff324b4e

private const val ThemeColor52 = 0xffcde7eb

private const val ThemeColor53 = 0xffb8c6ea

private const val ThemeColor54 = 0xff22304c

private const val ThemeColor55 = 0xff394664

private const val ThemeColor56 = 0xffd8e2ff

private const val ThemeColor57 = 0xffffb4ab

private const val ThemeColor58 = 0xff93000a

private const val ThemeColor59 = 0xff690005

private const val ThemeColor60 = 0xffffdad6

/**
 * Dark background is opaque black while dark surface (ThemeColor63) is not, so the two differ in
 * dark mode though they match in light mode.
 */
private const val ThemeColor61 = 0xff000000

private const val ThemeColor62 = 0xffe0e3e3

private const val ThemeColor63 = 0xff191c1d

private const val ThemeColor64 = 0xffe0e3e3

private const val ThemeColor65 = 0xff191c1d

private const val ThemeColor66 = 0xffbec8ca

private const val ThemeColor67 = 0xff899294

private const val ThemeColor68 = 0xff000000

private const val ThemeColor69 = 0xffe0e3e3

private const val ThemeColor70 = 0xff006972

private const val ThemeColor71 = 0xff000000

private const val ThemeColor72 = 0xff4ed8e7

private const val ThemeColor73 = 0xff4ed8e7


/**
 * Public Color copies of the dark primary and of ThemeColor13, which neither scheme uses, for code
 * outside MaterialTheme.
 */
val themeColor45 = Color(ThemeColor45)

val themeColor13 = Color(ThemeColor13)
