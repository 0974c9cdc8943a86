/*
 * Runs as a WorkManager background job that asks the notification repository to record that a
 * notification was opened, and reports the job as failed or succeeded depending on that call's
 * result.
 */
package com.belroto.meb.business.notification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.belroto.meb.dataaccess.webservice.model.Result
import unnamed.ServiceLocator

class UpdateOpenedNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): ListenableWorker.Result {
        val res = ServiceLocator.notificationRepository().userUpdateOpenedNotification()

        // A failed result returns failure() rather than retry(), so WorkManager does not run this
        // job again on its own.
        return if (res.isFailure) {
            ListenableWorker.Result.failure()
        } else {
            ListenableWorker.Result.success()
        }
    }
}
