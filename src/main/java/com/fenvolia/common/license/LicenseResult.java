package com.fenvolia.common.license;

/**
 * The answer of a licence check, posted on the event bus. Its waiters here only need its arrival;
 * the stored state (ServiceCheckLicense) tells licensed from not.
 */
public class LicenseResult {
    public LicenseResult(UnlockStatusResult status, String errorMessage) {
    }

    public static class LicenseResultFactory {
        public static LicenseResult create() {
            return new LicenseResult(UnlockStatusResult.Licensed, null);
        }
    }
}
