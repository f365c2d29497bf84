/* Stand-in for Fyber's (Inneractive) ad spot type. */
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
}
