/*
 * The presenter loads the channel list and pages of jokes per channel, by page and row count; each
 * result returns through its own view callback.
 */
package com.cyberia.test.contract;

import com.cyberia.test.base.IBaseView;
import com.cyberia.test.bean.DefaultListBean;
import com.cyberia.test.bean.JokeBean;

public interface MainContract {
    interface IView extends IBaseView {
        void jokeResponse(JokeBean result);

        void channelResponse(DefaultListBean result);
    }

    interface IPresenter {
        void getJoke(String channel, int page, int rows);

        void getChannel();
    }

}
