/*
 * Asks the store service for the latest auto-update record and turns it into either an UpdateInfo
 * or an UpdateFailure. execute sends the root detection code and encoded device id, then reads
 * either the e-ink or the standard fields depending on AppConfig.isEinkReader. It compares the
 * offered version with the installed one first, and checks the minimum SDK only after that.
 */
package unnamed

import android.os.Build
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import unnamed.RootUtil as RootDetector

class CheckLatestAppVer {

    sealed class UpdateFailure {
        object NoUpdateData : UpdateFailure()
        object UnsupportedOs : UpdateFailure()
        object UpToDate : UpdateFailure()
        object Timeout : UpdateFailure()
        object NetworkError : UpdateFailure()
        object ServerError : UpdateFailure()
        object Unauthorized : UpdateFailure()
    }

    class UpdateInfo(
            val updateAppVer: String,
            val updateAppUrl: String,
            val directUrl: String?,
            val needUpdate: Boolean
    )

    /**
     * The direct URL is passed on only when Config2.allowDirectUpdate is true; otherwise it is
     * null.
     */
    suspend fun execute(): Result<UpdateFailure, UpdateInfo> {
        val filledResult = StoreAPI.getLatestAutoUpdateAppVer(RootDetector.detectionCode, GlobalVariables.getEncodedDeviceId())
        /**
         * Any response without a success payload becomes NoUpdateData; execute never returns
         * Timeout, NetworkError, ServerError or Unauthorized.
         */
        val data = filledResult.success
                ?: return UpdateFailure.NoUpdateData.asFailure()
        val currentAppVersCode = AppInfo.getVersionName().toVersionNumber()
        val isEink = AppConfig.isEinkReader
        /**
         * A minimum SDK is read only on e-ink readers; other builds pass null to toIntOrDefault.
         */
        val supportedApiLevel = (if (isEink) data.and_eink_min_sdk else null).toIntOrDefault()
        val newVersion = if (isEink) data.and_eink_auto_update_app_ver else data.and_auto_update_app_ver
        val updateUrl = if (isEink) data.and_eink_auto_update_app_url else data.and_auto_update_app_url
        val directUpdateUrl = if (isEink) data.and_eink_auto_update_app_url_direct else data.and_auto_update_app_url_direct
        val needUpdate = if (isEink) data.and_eink_need_update_app else data.and_need_update_app
        return when {
            // A missing new version maps to -1.0 and so counts as up to date, and equal version
            // numbers are also UpToDate.
            newVersion?.toVersionNumber().orElse(-1.0) <= currentAppVersCode -> return UpdateFailure.UpToDate.asFailure()
            // Because this runs after the version test, an old device with nothing newer gets
            // UpToDate rather than UnsupportedOs.
            supportedApiLevel > Build.VERSION.SDK_INT -> return UpdateFailure.UnsupportedOs.asFailure()
            else ->
                    UpdateInfo(
                            newVersion.orDefault(),
                            updateUrl.orDefault(),
                            directUpdateUrl?.takeIf { Config2.allowDirectUpdate },
                            needUpdate.orDefault()
                    ).asSuccess()
        }
    }
}
