/*
 * Stand-in for the Adjust SDK (com.adjust.sdk), which the registry does not serve (adjust-android 4.38.5 and 4.33.0
 * refused): only the members the account SDK calls. See Adjust.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
