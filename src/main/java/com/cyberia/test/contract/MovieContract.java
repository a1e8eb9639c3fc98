/*
 * The presenter requests one page of movies for an id, by index and page size; the view receives
 * the MovieBean.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.MovieBean;

public interface MovieContract {
    interface IPresenter {
        void getMovie(String id, int index, int pageSize);
    }

    interface IView extends IBaseView {
        void response(MovieBean result);
    }
}
