package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.GateDevice.DeviceDetail;
import com.brarivio.yuezhu.bean.GateDevice.GateDevice;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths here have no leading slash, so Retrofit resolves them relative to the base URL, which it
 * requires to end in "/". IsActive is a primitive and so is always sent.
 * deleteGateDevice passes the deleter's id as a query parameter, not in a body.
 */
public interface GateDeviceAPI {
    /**
     * 获取门禁设备列表
     *
     * @param estateid
     * @param groupId
     * @param buildingId
     * @param doorType
     * @param page
     * @param pageSize
     * @return
     */
    @GET("GetGateDevices")
    Observable<BaseEntity<List<GateDevice>>> getGateDevices(
            @Query("estateid") int estateid,
            @Query("groupId") int groupId,
            @Query("buildingId") int buildingId,
            @Query("doorType") int doorType,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取门禁设备详情
     *
     * @param id
     * @return
     */
    @GET("GetGateDeviceDetails/{id}")
    Observable<BaseEntity<DeviceDetail>> getGateDeviceDetail(@Path("id") int id);

    /**
     * 创建门禁设备
     *
     * @param estateid
     * @param groupId
     * @param buildingId
     * @param cellId
     * @param name
     * @param type
     * @param doorType
     * @param ip
     * @param mac
     * @param state
     * @param creatorUserId
     * @return
     */
    @FormUrlEncoded
    @POST("Create")
    Observable<BaseEntity> createGateDevice(
            @Field("EstateId") int estateid,
            @Field("GroupId") int groupId,
            @Field("BuildingId") int buildingId,
            @Field("CellId") int cellId,
            @Field("Name") String name,
            @Field("Type") int type,
            @Field("DoorType") int doorType,
            @Field("Ip") String ip,
            @Field("Mac") String mac,
            @Field("IsActive") boolean state,
            @Field("UserId") int creatorUserId
    );

    /**
     * 更新门禁名称
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @PUT("ModifyName")
    Observable<BaseEntity> modifyGateName(@Field("Id") int id, @Field("UserId") int userId, @Field("Name") String name);

    /**
     * 删除门禁
     *
     * @param id
     * @return
     */
    @DELETE("Delete/{id}")
    Observable<BaseEntity> deleteGateDevice(@Path("id") int id, @Query("userId") int deleterUserId);
}
