/*
 * Adds nothing of its own; every callback comes from AdEventListener.
 */
package com.appsflyer.independent.ad;

import listener.AdEventListener;

public interface AdListener extends AdEventListener {
}
