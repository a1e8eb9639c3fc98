/*
 * Fetches one page of movies through Ret.run and hands the whole MovieBean to the view on the main
 * thread; a failure becomes a toast with the exception's message.
 */
package com.cyberia.test.presenter;

import android.app.Activity;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BasePresenter;
import com.cyberia.test.bean.MovieBean;
import com.cyberia.test.contract.MovieContract;

import io.reactivex.observers.DisposableObserver;

public class MoviePresenter extends BasePresenter<MovieContract.IView> implements MovieContract.IPresenter {

    public MoviePresenter(Activity context, MovieContract.IView view) {
        super(context, view);
    }

    @Override
    public void getMovie(String id, int index, int pageSize) {
        // id fills the type query, which ApiService.getMovie documents as "movie"; index is the
        // page, counted from 1.
        Ret.run(Ret.api().getMovie(id, index, pageSize), new DisposableObserver<MovieBean>() {
            @Override
            public void onNext(MovieBean result) {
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
