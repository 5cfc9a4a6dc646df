package sp.repcount

import android.app.Application
import app.di2.AppComponentHolder

class RepCountApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppComponentHolder.initialize(this)
    }
}
