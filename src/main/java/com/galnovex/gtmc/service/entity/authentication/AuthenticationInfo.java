package com.galnovex.gtmc.service.entity.authentication;

/**
 * A user's identity authentication (real-name) record.
 */
public class AuthenticationInfo {
}
