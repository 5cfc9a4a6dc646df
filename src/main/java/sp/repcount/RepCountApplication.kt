package sp.repcount

import android.app.Application
import app.di2.AppComponentHolder
import app.realm.facade.DatabaseManager

class RepCountApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        DatabaseManager.init(this)
        AppComponentHolder.initialize(this)
    }
}
