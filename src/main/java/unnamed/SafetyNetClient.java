/*
 * Connects to a remote service by binding with the start action and descriptor given here. It also
 * returns a minimum APK version and an id, 45, to the ServiceClient base. toInterface turns the
 * IBinder that comes back into a typed interface. readMetaData looks up a value from this app's
 * manifest meta-data.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class SafetyNetClient extends ServiceClient {
    public final Context context;

    public SafetyNetClient(Context context, Looper looper, ClientConfig clientConfig, BaseException.ConnectionCallback connectionCallback, BaseException.ConnectionFailureListener failureListener) {
        super(context, looper, 45, clientConfig, connectionCallback, failureListener);
        // Keeps the context so readMetaData can reach the PackageManager later.
        this.context = context;
    }

    @Override
    public final String getServiceInterfaceDescriptor() {
        return "com.google.android.gms.safetynet.internal.ISafetyNetService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.safetynet.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 12200000;
    }

    /**
     * Returns null when the package manager, the application info or the meta-data bundle is
     * missing, or when the package name is not found. Otherwise it casts the stored value to
     * String, so a non-string entry throws ClassCastException.
     */
    public final String readMetaData(String str) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 128);
            if (applicationInfo == null) {
                return null;
            }
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return null;
            }
            return (String) metaData.get(str);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public final IInterface toInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // In the same process the binder may hold the real object, which is then used directly
        // instead of going through a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.safetynet.internal.ISafetyNetService");
        if (queryLocalInterface instanceof SafetyNetServiceInterface) {
            return (SafetyNetServiceInterface) queryLocalInterface;
        }
        // A remote binder is wrapped in a proxy that makes the calls across the process boundary.
        return new SafetyNetServiceProxy(iBinder);
    }
}
