/*
 * Hook that applies a custom look to a tip view for each status.
 */
package com.library.verification.view;

public interface ITipViewStyleCustom {

    void show(TipTextView mTipTextView, TipTextView.CheckStatus currentTipStyle);
    
}
