/*
 * Runnable that captures a MeasurementService and a zzp payload when it is built. When run, it
 * calls flush on the service's store and then store with that payload, fetching the store through
 * getStore separately for each call.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzp;

public final class ClearAndSendTask implements Runnable {
    public final MeasurementService owner;
    public final zzp payload;

    public ClearAndSendTask(MeasurementService measurementService, zzp payload) {
        this.owner = measurementService;
        this.payload = payload;
    }

    @Override
    public final void run() {
        MeasurementService.getStore(this.owner).flush();
        MeasurementService.getStore(this.owner).store(this.payload);
    }
}
