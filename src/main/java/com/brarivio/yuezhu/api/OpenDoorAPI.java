/*
 * One form-encoded POST that asks the server to open the door at DoorIP for a given user and
 * estate.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OpenDoorAPI {
    /**
     * The field names use a capital ID, and the result is known only once the Observable is
     * subscribed.
     */
    @FormUrlEncoded
    @POST("OpenDoor/Open")
    Observable<BaseEntity> openDoor_Json(@Field("UserID") int UserID,
                                         @Field("DoorIP") String DoorIP,
                                         @Field("EstateID") int EstateID);
}
