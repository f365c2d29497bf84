/* Stand-in for AppLovin's SDK configuration (com.applovin.sdk.AppLovinSdkConfiguration): handed to the init listener, no members. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
