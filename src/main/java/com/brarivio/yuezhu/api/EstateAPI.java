/*
 * Retrofit lookups that walk a property's location tree one level at a time: estates of a
 * property, then groups of an estate, buildings of a group, cells of a building and houses of a
 * cell. After the first level, each call needs estateId plus the parent id returned by the level
 * above, so results are fetched in that order. Houses are keyed by estate, building and cell, with
 * no group id.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Estate.Building;
import com.brarivio.yuezhu.bean.Estate.Cell;
import com.brarivio.yuezhu.bean.Estate.Estate;
import com.brarivio.yuezhu.bean.Estate.Group;
import com.brarivio.yuezhu.bean.Estate.House;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface EstateAPI {
    @GET("Estate/GetEstates/{propertyId}")
    Observable<BaseEntity<List<Estate>>> getEstates(@Path("propertyId") int id);

    @GET("Estate/GetGroups/{estateId}")
    Observable<BaseEntity<List<Group>>> getGroups(@Path("estateId") int id);

    /**
     * Both ids are path segments in declared order, so getBuildings(3, 7) requests
     * Estate/GetBuildings/3/7.
     */
    @GET("Estate/GetBuildings/{estateId}/{groupId}")
    Observable<BaseEntity<List<Building>>> getBuildings(@Path("estateId") int estateId, @Path("groupId") int groupId);


    //该栋编码list
    @GET("Estate/GetCells/{estateId}/{buildingId}")
    Observable<BaseEntity<List<Cell>>> getCells(@Path("estateId") int estateId, @Path("buildingId") int buildingId);

    //该houselist
    @GET("Estate/GetHouses/{estateId}/{buildingId}/{cellId}")
    Observable<BaseEntity<List<House>>> getHouses(@Path("estateId") int estateId,
                                                  @Path("buildingId") int buildingId,
                                                  @Path("cellId") int cellId);
}
