/*
 * Fetches all user properties from the connected measurement service and hands the result to
 * another thread through a shared AtomicReference that also serves as the monitor. run holds that
 * monitor for the whole call and stores a result only on success. It notifies in finally, so a
 * thread waiting on the reference wakes on success, on a remote failure and on the not-connected
 * early return alike. On either failure the reference keeps whatever value it held before.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzp;

import java.util.concurrent.atomic.AtomicReference;

public final class GetUserPropertiesRunnable implements Runnable {
    public final AtomicReference reference;

    public final zzp appInfo;
    public final boolean includeInternal;
    public final MeasurementService service;

    public GetUserPropertiesRunnable(MeasurementService measurementService, AtomicReference atomicReference, zzp com_google_android_gms_measurement_internal_zzp, boolean z) {
        this.service = measurementService;
        this.reference = atomicReference;
        this.appInfo = com_google_android_gms_measurement_internal_zzp;
        this.includeInternal = z;
    }

    @Override
    public final void run() {
        // Holding the reference's monitor is required for the notify in finally; calling notify
        // without it would throw IllegalMonitorStateException.
        synchronized (this.reference) {
            try {
                UserPropertiesProvider provider = MeasurementService.getConnectedService(this.service);
                if (provider == null) {
                    this.service.host.getLogger().error().log("Failed to get all user properties; not connected to service");
                    return;
                }
                Bd0.i(this.appInfo);
                this.reference.set(provider.getAllUserProperties(this.appInfo, this.includeInternal));
                MeasurementService.markServiceUsed(this.service);
            } catch (RemoteException e) {
                this.service.host.getLogger().error().log("Failed to get all user properties; remote exception", e);
            } finally {
                // wake the thread waiting on the result
                this.reference.notify();
            }
        }
    }
}
