package sp.repcount

import android.app.Application
import app.di2.AppComponentHolder
import app.realm.facade.DatabaseManager
import com.google.firebase.FirebaseApp

class RepCountApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        DatabaseManager.init(this)
        AppComponentHolder.initialize(this)
    }
}
