/* Stand-in for the Batch SDK's CodeErrorInfo (not the real SDK): the app reads nothing from it. */
package com.batch.android;

public class CodeErrorInfo {
}
