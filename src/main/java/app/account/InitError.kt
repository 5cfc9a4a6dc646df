package app.account

import androidx.annotation.StringRes
import sp.repcount.R

/**
 * Why the account set-up failed, published with InitStage.FAILED, with the message shown for it.
 */
enum class InitError(@StringRes val messageResId: Int) {
    UNKNOWN(R.string.error__unknown),
    CONNECTION_ERROR(R.string.error__check_your_internet_connection),
    UPDATE_NEEDED(R.string.sync__update_needed),
    SYNC_ERROR(R.string.init__unable_to_restore),
    FAILED_TO_MERGE(R.string.init__unable_to_restore),
    FAILED_TO_SIGN_OUT(R.string.error__failed_to_sign_out),
    FAILED_TO_DELETE(R.string.error__failed_to_delete_account),
    SIGN_IN_ERROR_WHEN_LINKING(R.string.init__sign_in_fail),
}
