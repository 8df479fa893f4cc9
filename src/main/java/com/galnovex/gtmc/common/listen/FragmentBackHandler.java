/*
 * Declares the single boolean back-key hook that a fragment implements for its own back-press
 * logic.
 */
package com.galnovex.gtmc.common.listen;

/**
 *  描    述：fragment按返回键时执行逻辑
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
