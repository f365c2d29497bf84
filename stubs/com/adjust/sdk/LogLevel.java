/* Stand-in for the Adjust 4.x SDK log level (not served by any registry). */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
