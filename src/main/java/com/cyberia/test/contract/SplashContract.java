/*
 * The splash view gets either an AdControlBean through response or a bare error call; getAdStatus
 * starts the request.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.ui.bean.AdControlBean;

public interface SplashContract {
    interface IView extends IBaseView {
        void response(AdControlBean bean);
        void error();
    }

    interface IPresenter {
        void getAdStatus();
    }
}
