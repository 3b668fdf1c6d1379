/*
 * Handles reports raised by a user: a paged list filtered by result, creating a report, and
 * attaching an image to a report. Creating a report and uploading its image are separate calls.
 * The upload identifies its report by ReportId and sends the image as base64 text in a form field.
 */
package com.brarivio.yuezhu.api;

import com.brarivio.yuezhu.bean.BaseEntity;
import com.brarivio.yuezhu.bean.Report.Report;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * reportResult is a path segment, so it is always part of the URL: getMyReports(5, 0, 1, 20)
 * requests Report/GetMyReports/5/0?page=1&pageSize=20.
 */
public interface ReportAPI {
    /**
     * 获取我的上报
     *
     *
     * @param userId
     * @param result
     * @param page
     * @param pageSize
     * @return
     */
    @GET("Report/GetMyReports/{userId}/{reportResult}")
    Observable<BaseEntity<List<Report>>> getMyReports(@Path("userId") int userId,
                                                @Path("reportResult") int result,

                                                @Query("page") int page,
                                                @Query("pageSize") int pageSize);

    /**
     * The path keeps its trailing slash. Result and Content are sent as form fields next to the
     * user, estate and type ids.
     */
    @FormUrlEncoded
    @POST("Report/Create/")
    Observable<BaseEntity> reportCreate(@Field("UserId") int userId,
                                        @Field("EstateId") int estateId,
                                        @Field("Type") int type,
                                        @Field("Result") int Result,
                                        @Field("Content") String Content);

    /**
     * The whole image travels as one base64 string in a form-encoded body, which makes it about a
     * third larger than the raw bytes.
     */
    @FormUrlEncoded
    @POST("Report/UploadReportImg/")
    Observable<BaseEntity> uploadReportImg(@Field("ReportId") int ReportId,
                                           @Field("ImgBase64") String ImgBase64);

}
