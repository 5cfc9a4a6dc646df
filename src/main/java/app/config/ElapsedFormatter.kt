/*
 * Renders a set's duration as text, either as one number or split into minutes and seconds. When
 * the data is null or a part is not positive, it returns the caller's placeholder instead.
 */
package app.config

import sp.repcount.database.model.SetData

abstract class ElapsedFormatter {
    companion object {
        fun formatRawValue(
            data: SetData?,
            placeholder: String,
        ): String {
            val dur = data?.duration ?: 0
            return if (dur > 0) {
                dur.toString()
            } else {
                placeholder
            }
        }

        fun formatMinutesPart(
            data: SetData?,
            placeholder: String,
        ): String {
            // Integer division and remainder by 60 split the duration. For example, 125 gives
            // minutes "2" and seconds "5", while 120 gives "2" and the placeholder for seconds.
            val min = (data?.duration ?: 0) / 60
            return if (min > 0) {
                min.toString()
            } else {
                placeholder
            }
        }

        fun formatSecondsPart(
            data: SetData?,
            placeholder: String,
        ): String {
            val sec = (data?.duration ?: 0) % 60
            return if (sec > 0) {
                sec.toString()
            } else {
                placeholder
            }
        }
    }
}
