// Stand-in for Audience Network's AdError: the error every stand-in load ends with (no fill).
package com.facebook.ads;

/**
 * The library's AdError also carries an error code.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
