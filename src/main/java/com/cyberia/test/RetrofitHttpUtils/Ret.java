package com.cyberia.test.RetrofitHttpUtils;

import android.content.Context;
import android.util.Log;

import com.cyberia.test.R;
import com.cyberia.test.api.ApiService;
import com.cyberia.test.bean.B;
import com.cyberia.test.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.litepal.LitePalApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls on the app's server. Requests run on the io scheduler and every result reaches its
 * observer on the main thread.
 */
public class Ret {
    private static final String TAG = "Ret";
    private static ApiService api;

    public interface OnBackListener {
        void back(int back);
    }

    /**
     * The service at the address of the server_url resource, made on first use.
     */
    public static synchronized ApiService api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(LitePalApplication.getContext().getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    /**
     * Runs the call off the main thread and hands its result to the observer on the main thread.
     */
    public static <T> void run(Observable<T> call, DisposableObserver<T> observer) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * As run, but an answer whose code is not 200 reaches onError.
     */
    public static <T extends B.Answer> void runChecked(Observable<T> call, DisposableObserver<T> observer) {
        run(call.map(new Function<T, T>() {
            @Override
            public T apply(T answer) throws Exception {
                if (answer.code != 200) {
                    throw new IOException(answer.msg);
                }
                return answer;
            }
        }), observer);
    }

    /**
     * The observer gets the answer whatever its code; 200 means the feedback was kept.
     */
    public static void feedback(String content, String phone, DisposableObserver<B.StringB> observer) {
        run(api().feedback(content, phone), observer);
    }

    /**
     * type 1 audio track, 2 brain teaser, 3 picture; status 1 collect, 0 uncollect. Callers show
     * the new state at once; only a failure is shown, as a toast.
     */
    public static void collect(final Context context, String id, int type, int status) {
        runChecked(api().collect(id, type, status), new DisposableObserver<B.StringB>() {
            @Override
            public void onNext(B.StringB answer) {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showNetworkErr(context);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Hands back 1 when the item is collected, 0 when not. A failed look-up hands back nothing.
     */
    public static void isCollect(String id, int type, final OnBackListener listener) {
        runChecked(api().isCollect(id, type), new DisposableObserver<B.StatusB>() {
            @Override
            public void onNext(B.StatusB answer) {
                listener.back(answer.data == 1 ? 1 : 0);
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "isCollect: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void brain(int page, int pageSize, DisposableObserver<B.BrainB> observer) {
        runChecked(api().brain(page, pageSize), observer);
    }

    public static void brainCollectList(int page, int pageSize, DisposableObserver<B.BrainB> observer) {
        runChecked(api().brainCollectList(page, pageSize), observer);
    }

    public static void jokePic(int page, int pageSize, DisposableObserver<B.JokePicB> observer) {
        runChecked(api().jokePic(page, pageSize), observer);
    }

    public static void jokePicCollectList(int page, int pageSize, DisposableObserver<B.JokePicB> observer) {
        runChecked(api().jokePicCollectList(page, pageSize), observer);
    }

    public static void tracks(int page, int pageSize, DisposableObserver<B.TrackB> observer) {
        runChecked(api().tracks(page, pageSize), observer);
    }

    public static void trackCollectList(int page, int pageSize, DisposableObserver<B.TrackB> observer) {
        runChecked(api().trackCollectList(page, pageSize), observer);
    }
}
