/*
 * The presenter requests one page of news for a channel, by index and page size; the view receives
 * the NewsBean.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.NewsBean;

public interface NewsContract {
    interface IPresenter {
        void getNews(String channel, int index, int pageSize);
    }

    interface IView extends IBaseView {
        void response(NewsBean result);
    }
}
