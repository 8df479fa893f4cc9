package com.galnovex.gtmc.service.entity.community;

/**
 * A community block (board) that moments are posted in.
 */
public class BlockBean {
}
