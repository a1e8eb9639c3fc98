/*
 * The presenter asks for one page of images by index and page size; the view receives the
 * MMImageBean result.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.MMImageBean;

public interface MMImageContract {
    interface IPresenter {
        void getImage(int index, int pageSize);
    }

    interface IView extends IBaseView {
        void imageResponse(MMImageBean result);
    }
}
