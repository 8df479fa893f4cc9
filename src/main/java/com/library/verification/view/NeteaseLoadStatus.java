/*
 * Switches three views between a content, loading and error state from one StatusType value.
 * SUCCESS shows the content layout and hides the others, START shows only the loading view, and
 * ERROR shows only the error view.
 */
package com.library.verification.view;

import android.view.View;
import android.widget.LinearLayout;

public class NeteaseLoadStatus  implements INeteaseLoadStatus{

    private NeteaseErrorView neteaseErrorView;
    private LinearLayout neteaseLayout;
    private NeteaseLoadingView neteaseLoadingView;

    public NeteaseLoadStatus(LinearLayout neteaseLayout, NeteaseErrorView neteaseErrorView, NeteaseLoadingView neteaseLoadingView) {
        this.neteaseErrorView = neteaseErrorView;
        this.neteaseLayout = neteaseLayout;
        this.neteaseLoadingView = neteaseLoadingView;
    }

    @Override
    public void notificationStatus(StatusType statusType) {
        // The content layout is set to GONE so that it frees its space, while the loading and
        // error views are only made INVISIBLE and keep theirs. Any other StatusType leaves all
        // three views unchanged.
        if(statusType == StatusType.SUCCESS){
            neteaseLayout.setVisibility(View.VISIBLE);
            neteaseErrorView.setVisibility(View.INVISIBLE);
            neteaseLoadingView.setVisibility(View.INVISIBLE);
        }else if(statusType == StatusType.START){
            neteaseLayout.setVisibility(View.GONE);
            neteaseErrorView.setVisibility(View.INVISIBLE);
            neteaseLoadingView.setVisibility(View.VISIBLE);
        }else if(statusType == StatusType.ERROR){
            neteaseLayout.setVisibility(View.GONE);
            neteaseErrorView.setVisibility(View.VISIBLE);
            neteaseLoadingView.setVisibility(View.INVISIBLE);
        }
    }
}
