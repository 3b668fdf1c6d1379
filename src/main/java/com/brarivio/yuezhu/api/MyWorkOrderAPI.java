package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrder;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkToOrder;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderHistory;
import com.brarivio.yuezhu.bean.Gongzuo.WorkOrderVisit;
import com.brarivio.yuezhu.bean.Gongzuo.WorkerCount;
import com.brarivio.yuezhu.bean.Gongzuo.WorkerOrderDetail;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Endpoints for the logged-in worker. The history and visit lists are keyed and paged by
 * workOrderId. The detail, receive, cancel, fill and image calls use myWorkOrderId instead, and
 * the two ids are not interchangeable. cancelMyWorkOrder and fillWorkOrder name their id
 * parameter myWorderId, but it is sent as MyWorkOrderId.
 */
public interface MyWorkOrderAPI {
    /**
     * 获取当前工作人员负责的工单
     *
     * @param userId
     * @return
     */
    @GET("MyWork/GetMyWorkOrders/{userId}")
    Observable<BaseEntity<List<MyWorkOrder>>> getMyWorkOrders(@Path("userId") int userId,
                                                              @Query("status") int status,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    /**
     * 工作人员待派工单
     *
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("MyWork/GetMyTodoLists/{userId}")
    Observable<BaseEntity<List<MyWorkToOrder>>> getMyTodoLists(@Path("userId") int userId,
                                                               @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

    /**
     * Both ids go in the path with no fields, so the PUT body is empty. The reply carries a String
     * payload.
     */
    @PUT("MyWork/ReceiveWorkOrder/{userId}/{myWorkOrderId}")
    Observable<BaseEntity<String>> receiveWorkOrder(@Path("userId") int userId,
                                                    @Path("myWorkOrderId") int myWorkOrderId);

    /**
     * 工作人员申请退回
     *
     * @param myWorderId
     * @param userId
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("MyWork/ApplyCancelMyWorkOrder")
    Observable<BaseEntity<String>> cancelMyWorkOrder(@Field("MyWorkOrderId") int myWorderId, @Field("UserId") int userId, @Field("Describe") String Describe);

    /**
     * 工作人员处理结果反馈
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @PUT("MyWork/FillWorkOrder")
    Observable<BaseEntity> fillWorkOrder(@Field("UserId") int userId,
                                         @Field("MyWorkOrderId") int myWorderId,
                                         @Field("HandleMode") int handleMode,
                                         @Field("HandleResult") int handleResult,
                                         @Field("Describe") String describe);

    /**
     * The whole image goes as Base64 text in one form field. Form encoding turns each '+', '/' and
     * '=' into a three-character escape, so the body grows beyond the Base64 length.
     */
    @FormUrlEncoded
    @POST("MyWork/UploadFillWorkOrderImg")
    Observable<BaseEntity> uploadMyWorkOrderImg(@Field("MyWorkOrderId") int id,
                                                @Field("ImgBase64") String imgBase64);

    /**
     * 获取工作人员统计
     *
     * @param userId
     * @return
     */
    @GET("MyWork/GetMyWorkTotal/{userId}")
    Observable<BaseEntity<WorkerCount>> getMyWorkTotal(@Path("userId") int userId);

    /**
     * 获取工单详情
     *
     * @param userId
     * @param myWorkOrderId
     * @return
     */
    @GET("MyWork/GetMyWorkOrder/{userId}/{myWorkOrderId}")
    Observable<BaseEntity<WorkerOrderDetail>> getMyWorkOrder(@Path("userId") int userId, @Path("myWorkOrderId") int myWorkOrderId);

    /**
     * 工作内容历史
     */
    @GET("WorkOrder/GetWorkOrderHistorys/{workOrderId}")
    Observable<BaseEntity<List<WorkOrderHistory>>> getWorkOrderHistory(@Path("workOrderId") int workOrderId,
                                                                       @Query("page") int page,
                                                                       @Query("pageSize") int pageSize);

    /**
     * 用户回访记录
     *
     * @param workOrderId
     * @return
     */
    @GET("WorkOrder/GetWorkOrderVisits/{workOrderId}")
    Observable<BaseEntity<List<WorkOrderVisit>>> getWorkOrderVisits(@Path("workOrderId") int workOrderId,
                                                                    @Query("page") int page,
                                                                    @Query("pageSize") int pageSize);
}
