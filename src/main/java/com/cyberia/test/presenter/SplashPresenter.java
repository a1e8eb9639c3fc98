/*
 * Asks SplashModel for the ad control status and hands the resulting AdControlBean to the view
 * through response. Any failure becomes a call to error instead.
 */
package com.cyberia.test.presenter;

import android.app.Activity;

import com.cyberia.test.base.BasePresenter;
import com.cyberia.test.contract.SplashContract;
import com.cyberia.test.model.SplashModel;
import com.cyberia.test.ui.bean.AdControlBean;

import io.reactivex.observers.DisposableObserver;

public class SplashPresenter extends BasePresenter<SplashContract.IView> implements SplashContract.IPresenter {
    /**
     * The model is built with the presenter, so getAdStatus can run right after construction.
     */
    SplashModel model = new SplashModel();

    public SplashPresenter(Activity context, SplashContract.IView view) {
        super(context, view);
    }

    @Override
    public void getAdStatus() {
        model.getAdStatus(new DisposableObserver<AdControlBean>() {
            @Override
            public void onNext(AdControlBean result) {
                mView.response(result);
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is dropped because error takes no arguments, so the view only
                // learns that the request failed.
                mView.error();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
