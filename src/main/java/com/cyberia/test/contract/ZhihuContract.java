/*
 * The presenter requests one page of a given type, by index and page size; the view receives the
 * ZhihuBean.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.ZhihuBean;

public interface ZhihuContract {
    interface IPresenter {
        void getZhihu(String type, int index, int pageSize);
    }

    interface IView extends IBaseView {
        void response(ZhihuBean result);
    }
}
