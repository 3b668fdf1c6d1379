/*
 * Holds a colleague's id, name, mobile and job; the name and job getters turn null into an empty
 * string, but the mobile getter returns null unchanged.
 */
package com.brarivio.yuezhu.bean.Tongshi;

public class Colleague {

    private int Id;
    private String Name;
    private String Mobile;
    private String Job;

    public void setName(String name) {
        Name = name;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setJob(String job) {
        Job = job;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getJob() {
        return Job == null ? "" : Job;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public int getId() {
        return Id;
    }
}
