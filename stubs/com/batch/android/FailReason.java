/* Stand-in for the Batch SDK's FailReason (not the real SDK). */
package com.batch.android;

public enum FailReason {
    INVALID_CODE,
    NETWORK_ERROR
}
