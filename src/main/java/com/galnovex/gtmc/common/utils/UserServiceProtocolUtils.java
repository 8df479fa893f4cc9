/*
 * For a signed-in user, asks the server through ServiceProtocolPreImp whether the service
 * agreement must be accepted again. If it must, a UserAgreementDialog anchored to the given view
 * is shown. The dialog is created once and reused across calls. Its dismiss listener posts an
 * UpdateDialogCloseEvent when the dismiss code is "1" and the context's class name contains
 * HomeActivity. Only a non-null user service, a signed-in user and a false showDialog argument
 * lead to the query.
 */
package com.galnovex.gtmc.common.utils;

import android.content.Context;
import android.view.View;

import com.galnovex.gtmc.common.contract.ServiceProtocolContract;
import com.galnovex.gtmc.common.entity.UpdateDialogCloseEvent;
import com.galnovex.gtmc.common.presenter.ServiceProtocolPreImp;
import com.galnovex.gtmc.common.widget.UserAgreementDialog;
import com.galnovex.gtmc.service.component.UserService;

import de.greenrobot.event.EventBus;

public class UserServiceProtocolUtils {

    /**
     * Created on the first positive answer and kept for later calls.
     */
    private UserAgreementDialog userAgreementDialog;
    private Context mContext;
    private ServiceProtocolPreImp serviceProtocolPreImp;
    private UserService mUserService;

    public UserServiceProtocolUtils(Context context, UserService userService) {

        this.mContext = context;
        this.mUserService = userService;

    }

    /**
     * Inside the callback, the view's own showDialog parameter shadows this argument of the same
     * name.
     */
    public void serviceProtocol(boolean showDialog, View view) {

        // Without a user service, the signed-in state cannot be checked, so nothing is done.
        if (mUserService == null) {
            return;
        }
        //用户已经登录
        if (mUserService.getUserInfo(mContext).isLogin()) {

            if (showDialog) {

            } else {

                //查询用户是否需要重新同意服务协议
                serviceProtocolPreImp = new ServiceProtocolPreImp(mContext, new ServiceProtocolContract.ServiceProtocolView() {
                    @Override
                    public void serviceProtocolView(boolean showDialog) {

                        if (showDialog) {
                            // Lazy creation means repeated positive answers reuse one dialog
                            // instance.
                            if (userAgreementDialog == null) {

                                userAgreementDialog = new UserAgreementDialog(mContext);
                                userAgreementDialog.show(view);

                            } else {
                                userAgreementDialog.show(view);
                            }

                            // Set after every show, and each call replaces the previous listener.
                            userAgreementDialog.setOnDismissListener(new UserAgreementDialog.DismissListener() {
                                @Override
                                public void onDismissListener(String code) {

                                    //弹框消失后，code为1且在首页时通知刷新
                                    if ("1".equals(code) && mContext.getClass().getName().contains("HomeActivity")) {
                                        EventBus.getDefault().post(new UpdateDialogCloseEvent());
                                    }

                                }
                            });
                        }

                    }

                });

                // The answer arrives later in serviceProtocolView, not when this call returns.
                serviceProtocolPreImp.serviceProtocolPre(mContext);

            }
        }

    }
}
