/*
 * Copies a share's text followed by its link URL to the system clipboard, then reports the outcome
 * to the callback as a ShareResult that carries the original content.
 */
package com.library.sharesdk.share.link;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.library.sharesdk.obj.ShareContent;
import com.library.sharesdk.obj.ShareResult;
import com.library.sharesdk.share.BaseShareMaker;
import com.library.sharesdk.share.ShareResultCallBack;

public class LinkShareMaker extends BaseShareMaker {

    @Override
    public void share(Context context, ShareContent shareContent, ShareResultCallBack resultCallBack) {
        // A null shareContent passes null to copy, which then fails. A null text part becomes an
        // empty string, so only the link is copied.
        boolean copyResult = copy(context,shareContent == null ? null : ((shareContent.getContent() == null ? "" : shareContent.getContent()) + shareContent.getLinkUrl()));
        if(resultCallBack != null){
            ShareResult shareResult = new ShareResult();
            shareResult.setShareContent(shareContent);
            // Every copy failure is reported as PARAMETER_ERROR, whether it came from a null
            // context, empty text or a missing clipboard service.
            if(copyResult){
                shareResult.setShareSuccess(true);
            }else{
                shareResult.setShareSuccess(false);
                shareResult.setFailType(ShareResult.FailType.PARAMETER_ERROR);
            }
            resultCallBack.shareResult(shareResult);
        }
    }

    private boolean copy(Context context, String content){
        if(context == null ||TextUtils.isEmpty(content)){
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(null == clipboard){
            return false;
        }else{
            // Surrounding whitespace is trimmed before copying.
            clipboard.setText(content.trim());
            return true;
        }
    }
}
