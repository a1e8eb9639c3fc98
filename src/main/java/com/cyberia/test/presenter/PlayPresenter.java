/*
 * Turns the four PlayContract requests into PlayModel calls. Each call gets a fresh anonymous
 * DisposableObserver that routes the BaseStrbean reply to the matching view callback and shows any
 * error as a toast of its localized message. One model instance, created with the presenter,
 * serves all four calls, and mView comes from BasePresenter. Completion triggers no view update.
 */
package com.cyberia.test.presenter;

import android.app.Activity;

import com.cyberia.test.base.BasePresenter;
import com.cyberia.test.bean.BaseStrbean;
import com.cyberia.test.contract.PlayContract;
import com.cyberia.test.model.PlayModel;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

public class PlayPresenter extends BasePresenter<PlayContract.IView> implements PlayContract.IPersenter {
    /**
     * The model is created along with the presenter, so any request can be made right after
     * construction.
     */
    PlayModel model=new PlayModel();
    public PlayPresenter(Activity context, PlayContract.IView view) {
        super(context, view);
    }


    @Override
    public void request(HashMap<String, String> param) {
        // request records history: param goes to addHistoryFm and the reply reaches the view
        // through historyResult.
        model.addHistoryFm(param, new DisposableObserver<BaseStrbean>() {
            @Override
            public void onNext(BaseStrbean result) {

           mView.historyResult(result);
            }

            @Override
            public void onError(Throwable e) {
            // getLocalizedMessage can be null for exceptions without a message, and that null is
            // passed to showToast as is.
            mView.showToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void addFond(HashMap<String, String> param) {
        model.addFond(param, new DisposableObserver<BaseStrbean>() {
            @Override
            public void onNext(BaseStrbean result) {

           mView.fondResult(result);
            }

            @Override
            public void onError(Throwable e) {
            mView.showToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void selectFond(String userId, String id) {
        // The user id and item id go straight to the model; the reply goes to getFondResultForId.
        model.selectFond(userId,id, new DisposableObserver<BaseStrbean>() {
            @Override
            public void onNext(BaseStrbean result) {

                mView.getFondResultForId(result);
            }

            @Override
            public void onError(Throwable e) {
                mView.showToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void removeFond(String userId, String id) {
        model.removeFond(userId,id, new DisposableObserver<BaseStrbean>() {
            @Override
            public void onNext(BaseStrbean result) {

                mView.removeResult(result);
            }

            @Override
            public void onError(Throwable e) {
                mView.showToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
