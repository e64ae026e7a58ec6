package com.privatra.dny01.entity.db;

/**
 * 弹窗配置: one row per popup type, with its interval in seconds and the time it was last shown.
 */
public class PopWindow {
    private Long id;
    private String type;
    private String title;
    /**
     * Interval in seconds; 0 on an object built with the no-argument constructor.
     */
    private int cycle;
    /**
     * lasttime is text rather than a Date, so comparing it with cycle needs parsing first. It is
     * null on an object built with the no-argument constructor.
     */
    private String lasttime;

    public PopWindow(Long id, String type, String title, int cycle, String lasttime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.cycle = cycle;
        this.lasttime = lasttime;
    }

    public PopWindow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
