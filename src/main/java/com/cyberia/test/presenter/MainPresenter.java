/*
 * Both calls go through Ret.run, not runChecked, so no answer code is tested: whatever bean the
 * server sends reaches the view on the main thread, and only a transport or parse failure ends in
 * showToast.
 */
package com.cyberia.test.presenter;

import android.app.Activity;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BasePresenter;
import com.cyberia.test.bean.DefaultListBean;
import com.cyberia.test.bean.JokeBean;
import com.cyberia.test.contract.MainContract;

import io.reactivex.observers.DisposableObserver;

/**
 * Loads the joke channels and a channel's jokes by page. Failures become a toast on the view.
 */
public class MainPresenter extends BasePresenter<MainContract.IView> implements MainContract.IPresenter {

    public MainPresenter(Activity context, MainContract.IView view) {
        super(context, view);
    }

    /**
     * The page counts from 1.
     */
    @Override
    public void getJoke(String channel, int page, int rows) {
        // page and rows go into the query as given; rows sets the page size, so the same rows must
        // be kept from page to page for the pages to follow on.
        Ret.run(Ret.api().getJoke(channel, page, rows), new DisposableObserver<JokeBean>() {
            @Override
            public void onNext(JokeBean result) {
                mView.jokeResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null here, which IBaseView.showToast allows.
                mView.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getChannel() {
        Ret.run(Ret.api().getChannel(), new DisposableObserver<DefaultListBean>() {
            @Override
            public void onNext(DefaultListBean result) {
                mView.channelResponse(result);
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
