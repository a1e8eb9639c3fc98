/*
 * Describes the app server's HTTP calls for Retrofit; Ret.api() builds one shared client from it,
 * with Gson parsing the JSON and each call returned as an RxJava 2 Observable. A method only
 * describes a request: nothing is sent until its Observable is subscribed, which Ret.run does on
 * the io scheduler. Query parameters go into the URL, while the fields of form-encoded calls
 * travel in the request body.
 */
package com.cyberia.test.api;

import com.cyberia.test.bean.B;
import com.cyberia.test.bean.DefaultListBean;
import com.cyberia.test.bean.JokeBean;
import com.cyberia.test.bean.MovieBean;
import com.cyberia.test.bean.TvBean;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.ui.bean.AdControlBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server. Paths are relative to the server_url resource. Lists are paged by page
 * (from 1) and rows.
 */
public interface ApiService {

    @GET("joke/channel")
    Observable<DefaultListBean> getChannel();

    /**
     * A null channel is left out of the URL, since Retrofit skips null query values; page and rows
     * are sent as given.
     */
    @GET("joke/list")
    Observable<JokeBean> getJoke(@Query("channel") String channel, @Query("page") int page, @Query("rows") int rows);

    /**
     * type "movie".
     */
    @GET("video/list")
    Observable<MovieBean> getMovie(@Query("type") String type, @Query("page") int page, @Query("rows") int rows);

    /**
     * type "television".
     */
    @GET("video/list")
    Observable<TvBean> getTv(@Query("type") String type, @Query("page") int page, @Query("rows") int rows);

    /**
     * Each list here has a collect twin at a sibling path that takes the same page and rows and
     * returns the same B type, which is what lets Ret.runChecked test its code.
     */
    @GET("brain/list")
    Observable<B.BrainB> brain(@Query("page") int page, @Query("rows") int rows);

    @GET("brain/collect")
    Observable<B.BrainB> brainCollectList(@Query("page") int page, @Query("rows") int rows);

    @GET("pic/list")
    Observable<B.JokePicB> jokePic(@Query("page") int page, @Query("rows") int rows);

    @GET("pic/collect")
    Observable<B.JokePicB> jokePicCollectList(@Query("page") int page, @Query("rows") int rows);

    @GET("track/list")
    Observable<B.TrackB> tracks(@Query("page") int page, @Query("rows") int rows);

    @GET("track/collect")
    Observable<B.TrackB> trackCollectList(@Query("page") int page, @Query("rows") int rows);

    /**
     * type 1 audio track, 2 brain teaser, 3 picture; status 1 collect, 0 uncollect.
     */
    @FormUrlEncoded
    @POST("collect")
    Observable<B.StringB> collect(@Field("id") String id, @Field("type") int type, @Field("status") int status);

    /**
     * Ret.isCollect reports 1 to its listener only when data equals 1, so any other value is
     * reported as 0.
     */
    @GET("collect/status")
    Observable<B.StatusB> isCollect(@Query("id") String id, @Query("type") int type);

    @FormUrlEncoded
    @POST("feedback")
    Observable<B.StringB> feedback(@Field("content") String content, @Field("phone") String phone);

    /**
     * SplashModel passes this through Ret.runChecked, which only accepts subclasses of B.Answer,
     * so an answer must carry code 200 to reach its observer.
     */
    @GET("ad/switch")
    Observable<AdControlBean> getAdStatus();

    /**
     * The body is the ad request the ad SDK builds; adSlotInfoParam.adType picks the format.
     */
    @POST("ad/request")
    Observable<AdSlotBean> requestAd(@Body JsonObject request);
}
