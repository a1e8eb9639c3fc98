/*
 * Request layer behind PlayPresenter. Each method takes the request values and a
 * DisposableObserver of BaseStrbean that the presenter supplies to receive the reply or the error.
 */
package com.cyberia.test.model;

import com.cyberia.test.api.ApiService;
import com.cyberia.test.bean.BaseStrbean;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

public class PlayModel {
    public  void  addHistoryFm(HashMap<String,String> param, DisposableObserver<BaseStrbean> res){
    }
    public  void  addFond(HashMap<String,String> param, DisposableObserver<BaseStrbean> res){
    }
    public  void  selectFond(String userId, String zyId,DisposableObserver<BaseStrbean> res){
    }
    public  void  removeFond(String userId, String zyId,DisposableObserver<BaseStrbean> res){
    }

    ApiService apiService;
}
