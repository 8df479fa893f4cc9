/*
 * Empty type with no members, passed to SecurityEngine.registerSessionInfo.
 */
package com.quariria.security;

public class SessionInfo {
}
