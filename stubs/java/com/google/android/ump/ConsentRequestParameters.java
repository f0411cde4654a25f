package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentRequestParameters (consent SDK, not served here): carries nothing.
 */
public class ConsentRequestParameters {

    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
