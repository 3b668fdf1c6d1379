/*
 * Groups plain int constants for list states, gate types, handling results, visit types, worker
 * and customer order states, roles, categories, search filters and comment ratings. They are not a
 * Java enum, so nothing checks which group a value came from, and several groups reuse the same
 * numbers.
 */
package com.brarivio.yuezhu.Enum;

public class Enum {
    /**
     * Ordered 0 through 4 from estate down to house, the same levels EstateAPI walks one call at a
     * time.
     */
    public static final int TEXT_TYPE_ESTATE = 0;
    public static final int TEXT_TYPE_GROUP = 1;
    public static final int TEXT_TYPE_BUILDING = 2;
    public static final int TEXT_TYPE_CELL = 3;
    public static final int TEXT_TYPE_HOUSE = 4;
    /**
     * Values 0 to 6; STATE_WAITSEND and STATE_SEND further down reuse 1 and 2.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_MORE = 2;
    public static final int STATE_PROCESS = 3;
    public static final int STATE_COMMENT = 4;
    public static final int STATE_COMPLETE = 5;
    public static final int STATE_CLOSED = 6;

    /**
     * No gate type is defined for 2.
     */
    public static final int GATE_NETWORK = 1;
    public static final int GATE_BLUETOOTH = 3;
    public static final int GATE_BLUETOOTH_NETWORK = 4;
    //工单处理结果
    public static final int HANDLE_RESULT_ALL = 0;//全部
    /**
     * Shares 0 with HANDLE_RESULT_ALL, so a stored 0 compares equal to both.
     */
    public static final int HANDLE_RESULT_UNDO = 0;//未完成

    public static final int HANDLE_RESULT_UNRESOLVED = 1;//未解决
    public static final int HANDLE_RESULT_RESOLVED = 2;//已解决

    public static final int VISIT_DOOR_TO_DOOR = 1;//上门
    public static final int VISIT_BY_CALL = 2;//电话

    //工作人员状态
    public static final int WOKER_STATE_IDLE = 0;//空闲
    public static final int WOKER_STATE_WAITRECEIVE = 1;//待接收
    public static final int WOKER_STATE_CANCEL = 2;//申请退回
    public static final int WOKER_STATE_PROCESS = 3;//已接收（处理中）
    public static final int WOKER_STATE_COMPLETE = 4;//已完成
    /**
     * Worker state 5 has no counterpart among the customer states, which stop at 4.
     */
    public static final int WOKER_STATE_CANCELED = 5;//申请退回成功

    //顾客信息发布创建者状态
    public static final int CUSTOMER_STATE_SEND = 0;//用户工单未发出
    public static final int CUSTOMER_STATE_IDLE = 1;//未接单（空闲）
    public static final int CUSTOMER_STATE_CANCEL = 2;//取消
    public static final int CUSTOMER_STATE_PROCESS = 3;//处理中
    public static final int CUSTOMER_STATE_COMPLETE = 4;//已完成


    public static final int VISIT_RESULT_FORGET = 1;//忘记执行
    public static final int VISIT_RESULT_NOT_FORGET = 2;//并未忘记


    public static final int ROLE_ESTATE_WORKER = 4;
    public static final int ROLE_CUSTOMER_SERVICE = 7;

    public static final int PUBLIC_SERVICE = 1;
    public static final int PARK_CLEAN = 2;
    public static final int OTHER = 100;

    public static final int STATE_WAITSEND = 1;
    public static final int STATE_SEND = 2;

    /**
     * Search filters number differently from the list states: process is 2 here but STATE_PROCESS
     * is 3, so the two sets cannot be swapped.
     */
    public static final int STATE_ALL_SEARCH = 0; // state of all search
    public static final int STATE_IDLE_SEARCH = 1; // state of idle search
    public static final int STATE_PROCESS_SEARCH = 2; // state of process search
    public static final int STATE_COMPLETE_SEARCH = 3; // state of complete search


    public static final int YUEZHAN_CHIHEGOU = 1;
    public static final int YUEZHAN_REPAIR = 2;
    public static final int YUEZHAN_SUGGEST = 3;
    public static final int YUEZHU_REPORT = 4;

    /**
     * Ratings rise with quality, from bad at 1 to good at 3, so a larger value means a better
     * comment.
     */
    public static final int COMMENT_GOOD = 3;
    public static final int COMMENT_MIDDLE = 2;
    public static final int COMMENT_BAD = 1;


}
