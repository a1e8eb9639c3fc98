/*
 * Four presenter calls map onto four view callbacks, each carrying a BaseStrbean, as PlayPresenter
 * wires them: request to historyResult, addFond to fondResult, selectFond to getFondResultForId,
 * and removeFond to removeResult.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.BaseStrbean;

import java.util.HashMap;

public interface PlayContract {
    interface IPersenter {
        void request(HashMap<String, String> param);

        void addFond(HashMap<String, String> param);

        void selectFond(String userId, String id);

        void removeFond(String userId, String id);

    }

    interface IView extends IBaseView {
        public  void  historyResult(BaseStrbean result);
        public  void  fondResult(BaseStrbean result);
        public  void  getFondResultForId(BaseStrbean result);
        public  void  removeResult(BaseStrbean result);
    }
}
