package com.privatra.dny01.entity.db;

/**
 * 弹窗显示次数: how many popups were shown on one day.
 */
public class PopwindowNumbers {
    private Long id;
    private String day;
    /**
     * The count of popups for day, not an identifier; it starts at 0 on an object built with the
     * no-argument constructor.
     */
    private int number;

    public PopwindowNumbers(Long id, String day, int number) {
        this.id = id;
        this.day = day;
        this.number = number;
    }

    public PopwindowNumbers() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
