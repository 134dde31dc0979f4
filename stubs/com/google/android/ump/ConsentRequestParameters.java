// Stand-in for Google's User Messaging Platform (not served here): the consent request's settings.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
