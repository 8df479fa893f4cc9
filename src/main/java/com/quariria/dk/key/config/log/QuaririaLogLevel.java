package com.quariria.dk.key.config.log;

/**
 * The level of a log line the SDK hands to its listener.
 */
public enum QuaririaLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, FATAL
}
