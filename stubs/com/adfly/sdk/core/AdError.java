/* Stand-in for the AdFly SDK's AdError (the stand-in SDK never fails, so nothing makes one). */
package com.adfly.sdk.core;

public class AdError {
}
