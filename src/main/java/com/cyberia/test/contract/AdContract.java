/*
 * Pairs the ad view, which receives an AdSlotBean result, with a presenter that sends a Gson
 * JsonObject request.
 */
package com.cyberia.test.contract;

import com.google.gson.JsonObject;
import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.ad.AdSlotBean;

public interface AdContract {
    interface IView extends IBaseView {
        void result(AdSlotBean result);
    }

    interface IPresenter {
        void requestAd(JsonObject req);
    }
}
