/*
 * Fetches one page of TV series through Ret.run and passes the whole TvBean to the view on the
 * main thread; failures reach showToast.
 */
package com.cyberia.test.presenter;

import android.app.Activity;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BasePresenter;
import com.cyberia.test.bean.TvBean;
import com.cyberia.test.contract.TvContract;

import io.reactivex.observers.DisposableObserver;

public class TvPresenter extends BasePresenter<TvContract.IView> implements TvContract.IPresenter {

    public TvPresenter(Activity context, TvContract.IView view) {
        super(context, view);
    }

    @Override
    public void getTv(String tid, int index, int pageSize) {
        // tid becomes the type query on the same path getMovie uses, so it must be "television" to
        // get series; index is the page from 1.
        Ret.run(Ret.api().getTv(tid, index, pageSize), new DisposableObserver<TvBean>() {
            @Override
            public void onNext(TvBean result) {
                mView.response(result);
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
