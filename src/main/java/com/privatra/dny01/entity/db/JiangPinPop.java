package com.privatra.dny01.entity.db;

/**
 * 奖品弹窗记录: how often the prize popup of one number was shown and shared, and on which day.
 */
public class JiangPinPop {
    private Long id;
    private String number;
    /**
     * day is plain text, so matching rows by day only works if every caller writes it in the same
     * format.
     */
    private String day;
    private int share_times;
    private int pop_times;

    /**
     * share_times comes before pop_times and both are int, so swapping them compiles silently.
     */
    public JiangPinPop(Long id, String number, String day, int share_times, int pop_times) {
        this.id = id;
        this.number = number;
        this.day = day;
        this.share_times = share_times;
        this.pop_times = pop_times;
    }

    /**
     * Leaves id and the strings null and both counters at 0.
     */
    public JiangPinPop() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getShare_times() {
        return share_times;
    }

    public void setShare_times(int share_times) {
        this.share_times = share_times;
    }

    public int getPop_times() {
        return pop_times;
    }

    public void setPop_times(int pop_times) {
        this.pop_times = pop_times;
    }
}
