/*
 * Registers five measurement consent flags, each with a default, in one namespace. It keeps only
 * the storage consent support version, and getValue returns that flag's current value.
 */
package unnamed;

public final class MeasurementConsentFlags implements ConsentFlagSource {
    public static final FlagValue<Long> storageConsentSupportVersion;

    static {
        FlagBuilder flags = new FlagBuilder(ConfigContext.forNamespace("com.google.android.gms.measurement"));
        flags.addBoolean("measurement.client.consent_state_v1", true);
        flags.addBoolean("measurement.client.3p_consent_state_v1", true);
        flags.addBoolean("measurement.service.consent_state_v1_W36", true);
        flags.addLong("measurement.id.service.consent_state_v1_W36", 0L);
        // The values returned by the four calls above are discarded; only this flag is kept in a
        // field.
        storageConsentSupportVersion = flags.addLong("measurement.service.storage_consent_support_version", 203590L);
    }

    @Override
    public final long getValue() {
        return (long) storageConsentSupportVersion.get();
    }
}
