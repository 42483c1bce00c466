package com.fenvolia.common.license;

/**
 * The answer of a licence check, posted on the event bus.
 */
public class LicenseResult {
    private final UnlockStatusResult status;
    private final String errorMessage;

    public LicenseResult(UnlockStatusResult status, String errorMessage) {
        this.status = status;
        this.errorMessage = errorMessage;
    }

    public UnlockStatusResult getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class LicenseResultFactory {
        public static LicenseResult create() {
            return new LicenseResult(UnlockStatusResult.Licensed, null);
        }
    }
}
