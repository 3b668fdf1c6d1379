/*
 * Two message queries for an estate and user: the newest messages, with estateId in the path, and
 * a paged list filtered by msgType with every parameter in the query string.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Xiaoxi.Xiaoxi;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageAPI {
    @GET("Message/GetNewsetMessages/{estateId}")
    Observable<BaseEntity<List<Xiaoxi>>> getNewMessages(@Path("estateId") int estateId, @Query("userId") int userId);

    /**
     * For example, getMessages(3, 5, 1, 1, 20) requests
     * Message/GetMessages?estateId=3&userId=5&msgType=1&page=1&pageSize=20.
     */
    @GET("Message/GetMessages")
    Observable<BaseEntity<List<Xiaoxi>>> getMessages(
            @Query("estateId") int estateId,
            @Query("userId") int userId,
            @Query("msgType") int msgType,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );
}
