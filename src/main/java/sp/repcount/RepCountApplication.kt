package sp.repcount

import android.app.Application
import androidx.work.Configuration
import app.config.CrashlyticsTree
import app.config.EdgeToEdgeCallbacks
import app.config.NightModeHelper
import app.di2.AppComponentHolder
import app.realm.facade.DatabaseManager
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class RepCountApplication : Application(), Configuration.Provider {
    // WorkManager starts on first use with this configuration (the finish reminder).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()


    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        Timber.plant(CrashlyticsTree(FirebaseCrashlytics.getInstance()))
        registerActivityLifecycleCallbacks(EdgeToEdgeCallbacks())
        NightModeHelper.applyNightMode(this) // the theme chosen in Settings or the drawer, from the start on
        DatabaseManager.init(this)
        AppComponentHolder.initialize(this)
        AppComponentHolder.globalComponent.beaconLauncher().configure(this)
        AppComponentHolder.globalComponent.checkoutFacade.start()
    }
}
