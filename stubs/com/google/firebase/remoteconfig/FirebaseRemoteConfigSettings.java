// Stand-in for Firebase's FirebaseRemoteConfigSettings: there is no server to fetch from, so it
// carries nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        /**
         * Ignores the interval, which Firebase keeps for fetches.
         */
        public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalInSeconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
