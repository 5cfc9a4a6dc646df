/*
 * Builds a readable device name from the build manufacturer and model, capitalising the first
 * letter with the default locale.
 */
package app.config

import android.os.Build
import java.util.Locale

abstract class DeviceInfo {
    companion object {
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // This prefix check is case-sensitive and keeps the maker from being repeated. For
            // example, maker "acme" with model "X1" gives "Acme X1", while model "acme X1" gives
            // "Acme X1" on its own.
            return if (model.startsWith(manufacturer)) {
                model.replaceFirstChar {
                    it.titlecase(
                        Locale.getDefault(),
                    )
                }
            } else {
                val cappedMan =
                    manufacturer.replaceFirstChar {
                        it.titlecase(
                            Locale.getDefault(),
                        )
                    }
                "$cappedMan $model"
            }
        }
    }
}
