/*
 * The presenter requests one page for a tid, by index and page size; the view receives the TvBean.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.TvBean;

public interface TvContract {
    interface IPresenter {
        void getTv(String tid, int index, int pageSize);
    }

    interface IView extends IBaseView {
        void response(TvBean result);
    }
}
