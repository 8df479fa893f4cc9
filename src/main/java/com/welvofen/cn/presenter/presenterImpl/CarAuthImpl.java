/*
 * Sends share and cancel-share requests for a vehicle and hands each server response to the
 * attached view. Both methods build the same chain: the API call, the RxSchedulers transformer,
 * the view's bindToLife transformer, then a BaseObserver whose onSucceed forwards the whole
 * BaseResponse to a view callback.
 */
package com.welvofen.cn.presenter.presenterImpl;

import android.annotation.SuppressLint;

import com.welvofen.cn.base.BaseObserver;
import com.welvofen.cn.base.BasePresenter;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.ShareGoBean;
import com.welvofen.cn.net.RetrofitHelper;
import com.welvofen.cn.presenter.contract.CarAuthContract;
import com.welvofen.cn.utils.RxSchedulers;

public class CarAuthImpl extends BasePresenter<CarAuthContract.View> implements CarAuthContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void loadShare(String vin, long ven, String sign, String uid, long account, String expiration, String effective, String concatPhone, String phone) {
        // Every argument is forwarded unchanged in the order received, with the fixed string "196"
        // inserted as the second argument. The ShareGoBean response, still wrapped in
        // BaseResponse, reaches addShareGoInfo.
        RetrofitHelper.getApiData().getShareGoInfo(vin, "196",ven, sign, uid, account, expiration, effective, concatPhone, phone)
                .compose(RxSchedulers.<BaseResponse<ShareGoBean>>applySchedulers())
                .compose(mView.<BaseResponse<ShareGoBean>>bindToLife())
                .subscribe(new BaseObserver<BaseResponse<ShareGoBean>>() {
                    @Override
                    protected void onSucceed(BaseResponse<ShareGoBean> shareGoBean) {
                        mView.addShareGoInfo(shareGoBean);
                    }

                    @Override
                    protected void onFail(Throwable error) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadCancelShare(String vin, String sign, String uid ) {
        // Same chain as loadShare, but typed as the raw BaseResponse because no payload is read.
        // Only vin, the fixed "196", sign and uid are sent, and the result goes to
        // addShareCancelInfo.
        RetrofitHelper.getApiData().getCancelShareInfo(vin, "196",sign, uid )
                .compose(RxSchedulers.<BaseResponse>applySchedulers())
                .compose(mView.<BaseResponse>bindToLife())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSucceed(BaseResponse baseResponse) {
                        mView.addShareCancelInfo(baseResponse);
                    }

                    @Override
                    protected void onFail(Throwable error) {

                    }
                });
    }


}
