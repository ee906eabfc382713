// Stand-in for Firebase's FirebaseRemoteConfigSettings (Builder.d is the minified
// setMinimumFetchIntervalInSeconds); there is no server to fetch from, so it carries nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder d(long minimumFetchIntervalInSeconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
