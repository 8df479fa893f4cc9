package com.galnovex.gtmc.service.entity.community.action;

/**
 * A share of a community item, recorded by the community service.
 */
public class ShareRequestInfo {
}
