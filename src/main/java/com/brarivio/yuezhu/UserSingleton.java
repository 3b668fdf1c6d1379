/*
 * Keeps the logged-in staff member in one static instance that is read through getters and reset
 * by clear() to zeros and nulls. The fields have no setters and are named like the reply's JSON
 * keys, so Gson fills them when a login reply is parsed.
 */
package com.brarivio.yuezhu;

/**
 * 登录的员工。USERINFO 是当前用户，登录时由服务器的应答替换，退出时 clear() 清空。
 * RoleType: 4 维修工，7 客服。
 */
public class UserSingleton {
    /**
     * Public and non-final, so it can be swapped whole; getInstance returns whatever it holds at
     * that moment.
     */
    public static UserSingleton USERINFO = new UserSingleton();

    private int AccountID;
    private String TrueName;
    private int RoleType;
    private int EstateID;
    private String EstateName;
    private int PropertyID;

    public static UserSingleton getInstance() {
        return USERINFO;
    }

    public void clear() {
        AccountID = 0;
        TrueName = null;
        RoleType = 0;
        EstateID = 0;
        EstateName = null;
        PropertyID = 0;
    }

    public int getAccountID() {
        return AccountID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public int getRoleType() {
        return RoleType;
    }

    public int getEstateID() {
        return EstateID;
    }

    public String getEstateName() {
        return EstateName;
    }

    public int getPropertyID() {
        return PropertyID;
    }
}
