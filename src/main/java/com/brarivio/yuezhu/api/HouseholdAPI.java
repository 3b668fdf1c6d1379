/*
 * Searches households by location ids plus free text, one page at a time.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Household.Household;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HouseholdAPI {
    @GET("Household/")
    Observable<BaseEntity<List<Household>>> getHousehold(
            @Query("estateId") int estateId,
            @Query("groupId") int groupId,
            @Query("buildingId") int buildingId,
            @Query("cellId") int cellId,
            @Query("houseId") int houseId,
            @Query("search") String search,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );
}
