/*
 * Declares the Retrofit endpoints a customer-service user works through: paged lists of assigned
 * orders, pending to-do items and own visits, a totals summary, and order detail. It also declares
 * the actions that distribute or redistribute an order, close or end it, rule on a worker's cancel
 * request, record a visit with or without ending the order, and cancel a to-do item. Every method
 * returns an RxJava Observable of BaseEntity, so each request runs only when subscribed. List
 * calls take page and pageSize as query parameters; the actions send form-encoded fields, except
 * cancelTodoList, which carries both ids in its path.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerCount;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerOrder;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerOrderDetail;
import com.brarivio.yuezhu.bean.Gongzuo.CustomerToOrder;
import com.brarivio.yuezhu.bean.Gongzuo.MyWorkOrderVisit;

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
 * Paths have no leading slash, so Retrofit resolves them under the base URL's path. Ids are not
 * interchangeable: lists take estateId or userId, detail takes workOrderId, and the actions send
 * workOrderId, myWorkOrderId, orderId or a to-do id as each field name says. colseWorkOrder and
 * endWorkOrder send the same three fields by PUT and differ only in their path.
 */
public interface CustomerServiceAPI {

    /**
     * 分派给工作人员的工单
     *
     * @param estateId
     * @return
     */
    @GET("CustomerServiceCenter/GetWorks/{estateId}")
    Observable<BaseEntity<List<CustomerOrder>>> getCustomerWorks(@Path("estateId") int estateId,
                                                                 @Query("status") int status,
                                                                 @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 待派发工单
     *
     * @param estateId
     * @return
     */
    @GET("CustomerServiceCenter/GetTodoLists/{estateId}")
    Observable<BaseEntity<List<CustomerToOrder>>> getTodoLists(@Path("estateId") int estateId,
                                                               @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

    /**
     * 查询客服人员自己处理的安抚回访工单
     *
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("WorkOrder/GetCustomerServiceVisits/{userId}")
    Observable<BaseEntity<List<MyWorkOrderVisit>>> getCustomerServiceVisits(@Path("userId") int userId,
                                                                            @Query("page") int page,
                                                                            @Query("pageSize") int pageSize);

    /**
     * 获取待办统计
     *
     * @param userId
     * @return
     */
    @GET("CustomerServiceCenter/GetWorkTotal/{userId}")
    Observable<BaseEntity<CustomerCount>> getWorkTotal(@Path("userId") int userId);

    /**
     * 获取工单详情
     *
     * @param workOrderId
     * @return
     */
    @GET("CustomerServiceCenter/GetWorkOrderDetail/{workOrderId}")
    Observable<BaseEntity<CustomerOrderDetail>> getWorkOrderDetail(@Path("workOrderId") int workOrderId);

    /**
     * One of two overloads posting to the same path. This one names the record MyWorkOrderId and
     * takes a primitive boolean Result, so Result is always sent. Its argument order is (id,
     * userId, result, describe): for example, (12, 5, true, "ok") selects this overload, while a
     * String in third place selects the other one.
     */
    @FormUrlEncoded
    @POST("CustomerServiceCenter/HandleApplyCancekMyWorkOrder")
    Observable<BaseEntity> handleApplyCancekMyWorkOrder(@Field("MyWorkOrderId") int myWorkOrderId, @Field("UserId") int userId, @Field("Result") boolean result, @Field("Describe") String describe);

    /**
     * 派发工单
     *
     * @param customerUserId
     * @param workerUserId
     * @param orderId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("CustomerServiceCenter/DistributeWorkOrder")
    Observable<BaseEntity> distributeWorkOrder(
            @Field("CustomerServiceId") int customerUserId,
            @Field("ReceiveUserId") int workerUserId,
            @Field("OrderId") int orderId,
            @Field("Describe") String content
    );

    /**
     * 重新派发工单
     *
     * @param customerUserId
     * @param workerUserId
     * @param orderId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("CustomerServiceCenter/ReDistributeWorkOrder")
    Observable<BaseEntity> redistributeWorkOrder(
            @Field("CustomerServiceId") int customerUserId,
            @Field("ReceiveUserId") int workerUserId,
            @Field("OrderId") int orderId,
            @Field("Describe") String content
    );

    /**
     * 关闭工单
     *
     * @param orderId  工单id
     * @param content  关闭原因
     * @param workerId 工作人员id
     * @return 关闭结果
     */
    @FormUrlEncoded
    @PUT("CustomerServiceCenter/ColseWorkOrder")
    Observable<BaseEntity> colseWorkOrder(
            @Field("WorkOrderId") int orderId,
            @Field("Describe") String content,
            @Field("UserId") int workerId
    );

    /**
     * 完成工单
     *
     * @param orderId  工单id
     * @param content  完成内容描述
     * @param workerId 工作人员id
     * @return
     */
    @FormUrlEncoded
    @PUT("CustomerServiceCenter/EndWorkOrder")
    Observable<BaseEntity> endWorkOrder(
            @Field("WorkOrderId") int orderId,
            @Field("Describe") String content,
            @Field("UserId") int workerId
    );

    @FormUrlEncoded
    @POST("CustomerServiceCenter/HandleApplyCancekMyWorkOrder")
    Observable<BaseEntity> handleApplyCancekMyWorkOrder(
            @Field("TodoListId") int id,
            @Field("UserId") int customerId,
            @Field("Describe") String content,
            @Field("Result") Boolean result
    );

    /**
     * 记录用户安抚回访记录
     *
     * @param workOrderId       工单id
     * @param myWorkOrderId
     * @param visitType
     * @param visitResult
     * @param visitRemark
     * @param userId
     * @return
     */

    @FormUrlEncoded
    @POST("CustomerServiceCenter/SaveVisit")
    Observable<BaseEntity> saveVisit(@Field("WorkOrderId") int workOrderId,
                                     @Field("MyWorkOrderId") int myWorkOrderId,
                                     @Field("VisitType") int visitType,
                                     @Field("VisitResult") int visitResult,
                                     @Field("Content") String visitRemark,
                                     @Field("UserId") int userId);

    /**
     * 记录用户安抚回访记录并完成工单
     *
     * @param workOrderId
     * @param myWorkOrderId
     * @param visitType
     * @param visitResult
     * @param visitRemark
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("CustomerServiceCenter/SaveVisitAndEndWorkOrder")
    Observable<BaseEntity> saveVisitAndEndWorkOrder(@Field("WorkOrderId") int workOrderId,
                                                    @Field("MyWorkOrderId") int myWorkOrderId,
                                                    @Field("VisitType") int visitType,
                                                    @Field("VisitResult") int visitResult,
                                                    @Field("Content") String visitRemark,
                                                    @Field("UserId") int userId);

    /**
     * Takes no form fields; both ids go into the path with userId first, so cancelTodoList(5, 12)
     * requests CancelTodoList/5/12.
     */
    @PUT("CustomerServiceCenter/CancelTodoList/{userId}/{id}")
    Observable<BaseEntity> cancelTodoList(@Path("userId") int userId,
                                          @Path("id") int id);
}
