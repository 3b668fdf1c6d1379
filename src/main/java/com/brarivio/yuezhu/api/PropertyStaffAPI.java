/*
 * Lists an estate's colleagues filtered by role, with both values passed as path segments.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Tongshi.Colleague;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * roleType is an int placed in the path, so getColleague(3, 4) requests
 * PropertyStaff/GetColleague/3/4.
 */
public interface PropertyStaffAPI {
    /**
     * 获取同侪信息
     *
     * @param estateId
     * @param roleType
     * @return
     */
    @GET("PropertyStaff/GetColleague/{estateId}/{roleType}")
    Observable<BaseEntity<List<Colleague>>> getColleague(@Path("estateId") int estateId, @Path("roleType") int roleType);
}
