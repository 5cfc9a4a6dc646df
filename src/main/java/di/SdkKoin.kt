package di

import android.content.Context
import android.graphics.Color
import colors.BeaconColors
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import strings.StringResolver

/**
 * The help screens' own container, apart from the app's: their texts and brand colors.
 */
object SdkKoin {
    private const val BRAND_COLOR = "#32a8d9"

    private var application: KoinApplication? = null

    val koin: Koin
        get() = application?.koin ?: error("SdkKoin.start(context) has not run")

    @Synchronized
    fun start(context: Context) {
        if (application != null) return
        val appContext = context.applicationContext
        application = koinApplication {
            modules(module {
                single { StringResolver(appContext) }
                single { BeaconColors(Color.parseColor(BRAND_COLOR)) }
            })
        }
    }
}
