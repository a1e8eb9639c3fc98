/*
 * The presenter requests one page of items of a given type, by index and page size; the view
 * receives the SinaBean.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.SinaBean;

public interface SinaContract {
    interface IPresenter {
        void getSina(String type, int index, int pageSize);
    }

    interface IView extends IBaseView {
        void response(SinaBean result);
    }
}
