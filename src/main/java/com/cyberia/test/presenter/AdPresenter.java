package com.cyberia.test.presenter;

import android.app.Activity;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BasePresenter;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.contract.AdContract;
import com.google.gson.JsonObject;

import io.reactivex.observers.DisposableObserver;

/**
 * Posts an ad request to the ad server (server_url + "ad/request") and hands the answer to the
 * view, whatever its code. A failed request reaches showToast.
 */
public class AdPresenter extends BasePresenter<AdContract.IView> implements AdContract.IPresenter {

    public AdPresenter(Activity context, AdContract.IView view) {
        super(context, view);
    }

    @Override
    public void requestAd(JsonObject req) {
        Ret.run(Ret.api().requestAd(req), new DisposableObserver<AdSlotBean>() {
            @Override
            public void onNext(AdSlotBean result) {
                mView.result(result);
            }

            @Override
            public void onError(Throwable e) {
                mView.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
