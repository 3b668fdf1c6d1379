/*
 * Fetches an estate's notices page by page, and a single notice by its id; getHotlines also
 * returns Notice entities.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.YueHeadline.Notice;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface HotlineAPI {
    @GET("Notice/GetNotices/{estateId}")
    Observable<BaseEntity<List<Notice>>> getHotlines(
            @Path("estateId") int estateId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * Takes the notice id itself, not an estate id, and returns one Notice.
     */
    @GET("Notice/GetNotice/{id}")
    Observable<BaseEntity<Notice>> getNotice(@Path("id") int id);
}
