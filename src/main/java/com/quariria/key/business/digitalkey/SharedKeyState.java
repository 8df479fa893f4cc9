/*
 * Names the two shared-key actions: freezing and unfreezing.
 */
package com.quariria.key.business.digitalkey;

public enum SharedKeyState {
    /**
     * 冻结共享钥匙
     */
    FREEZE_SHARED_KEY,
    /**
     * 解冻共享钥匙
     */
    UNFREEZE_SHARED_KEY
}
