package com.cyberia.test.model;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.api.ApiService;
import com.cyberia.test.ui.bean.AdControlBean;

import io.reactivex.observers.DisposableObserver;

/**
 * Asks the server for its ad switches. Only an answer with code 200 reaches onNext; every failure
 * reaches onError.
 */
public class SplashModel {
    ApiService apiService = Ret.api();

    public void getAdStatus(DisposableObserver<AdControlBean> res) {
        Ret.runChecked(apiService.getAdStatus(), res);
    }
}
