package com.cyberia.test.model;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.api.ApiService;
import com.cyberia.test.ui.bean.AdControlBean;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

/**
 * Asks the server for its ad switches. Only an answer with code 200 reaches onNext; every failure
 * reaches onError.
 */
public class SplashModel {
    ApiService apiService = Ret.api();

    public void getAdStatus(DisposableObserver<AdControlBean> res) {
        Ret.run(apiService.getAdStatus().map(new Function<AdControlBean, AdControlBean>() {
            @Override
            public AdControlBean apply(AdControlBean bean) throws Exception {
                if (bean.code != 200) {
                    throw new IOException(bean.msg);
                }
                return bean;
            }
        }), res);
    }
}
