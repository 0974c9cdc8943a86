/*
 * Parcelable creator that rebuilds a zak from a safe-parcel stream holding an int, a
 * ConnectionResult and a zau, each read by field id; newArray returns a zak array of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zau;
import com.google.android.gms.signin.internal.zak;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zak[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        ConnectionResult connectionResult = null;
        zau internalResponse = null;
        // Fields are read by id until the object's end position, so their order does not matter
        // and a repeated id keeps the last value. Absent fields stay 0 or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    internalResponse = SafeParcelReader.createParcelable(parcel, header, zau.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped without failing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }

        }

        // Checks that reading stopped exactly at the object's end before building the result.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zak(i, connectionResult, internalResponse);
    }

}
