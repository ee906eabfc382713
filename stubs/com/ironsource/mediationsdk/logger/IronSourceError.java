// Stand-in for IronSource's error type: handed to failure callbacks; the app reads nothing from it.
package com.ironsource.mediationsdk.logger;

/**
 * Lacks IronSource's error code and message.
 */
public class IronSourceError {
}
