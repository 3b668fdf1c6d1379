/*
 * Wraps one Colleague together with a sortLetters string in plain get and set fields; nothing here
 * computes that string or compares two models.
 */
package com.brarivio.yuezhu.bean.Tongshi;

public class SortModel {
    private Colleague colleague;
    private String sortLetters;

    public Colleague getColleague() {
        return colleague;
    }

    public void setColleague(Colleague colleague) {
        this.colleague = colleague;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
