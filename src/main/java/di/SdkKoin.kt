package di

import android.content.Context
import android.graphics.Color
import app.beacon.mock.BeaconService
import app.beacon.mock.MockBeaconService
import app.datastore.MoshiJsonParser
import app.datastore.SharedPrefsDatastore
import app.identify.CustomerIdentifier
import app.support.beacon.BeaconActivityPolicy
import colors.BeaconColors
import cookie.CookieUrlRewriter
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.bind
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import storage.BeaconDatastore
import strings.StringResolver

/**
 * The help screens' own container, apart from the app's: their texts and brand colors, their store, the
 * help-desk service they talk to (the project's MockBeaconService) and the helpers that run on both.
 */
object SdkKoin {
    private const val BRAND_COLOR = "#32a8d9"
    private const val PREFERENCES = "beacon"

    private var application: KoinApplication? = null
    private var startedFor: Context? = null

    val koin: Koin
        get() = application?.koin ?: error("SdkKoin.start(context) has not run")

    @Synchronized
    fun start(context: Context) {
        val appContext = context.applicationContext
        // Once for each application (a host that starts the app again gets a new container).
        if (application != null && startedFor === appContext) return
        startedFor = appContext
        application = koinApplication {
            modules(module {
                single { StringResolver(appContext) }
                single { BeaconColors(Color.parseColor(BRAND_COLOR)) }
                single { SharedPrefsDatastore(appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)) } bind BeaconDatastore::class
                single<BeaconService> { MockBeaconService(MoshiJsonParser) }
                factory { CustomerIdentifier(get(), get()) }
                factory { BeaconActivityPolicy(get()) }
                factory { CookieUrlRewriter(get()) }
            }, chatModule(appContext))
        }
    }
}
