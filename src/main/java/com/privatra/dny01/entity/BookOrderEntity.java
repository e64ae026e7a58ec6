package com.privatra.dny01.entity;

/**
 * Reply of /Bookajax/getOrderInfo.do (parsed by hand): what downloading or buying the whole book costs
 * the user.
 */
public class BookOrderEntity {

    /**
     * 1 for a VIP book (only the first free_chapter_count chapters are free).
     */
    private int is_vip;
    /**
     * Used only when is_vip is 1; chapters after this count are paid.
     */
    private int free_chapter_count;
    /**
     * Whole-book downloads left this month.
     */
    private int have_download_num;
    /**
     * The monthly allowance; have_download_num is what remains of it.
     */
    private int total_download_num;
    /**
     * The cost of the whole book. insufficient compares it with the user's balance.
     */
    private int need_total_money;
    /**
     * True when the whole book can be had for free.
     */
    private boolean free;
    /**
     * True when the balance does not cover need_total_money.
     */
    private boolean insufficient;

    public int getIs_vip() {
        return is_vip;
    }

    public int getFree_chapter_count() {
        return free_chapter_count;
    }

    public int getHave_download_num() {
        return have_download_num;
    }

    public int getTotal_download_num() {
        return total_download_num;
    }

    public int getNeed_total_money() {
        return need_total_money;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isInsufficient() {
        return insufficient;
    }

    @Override
    public String toString() {
        // Lists every field, so add new fields here as well.
        return "BookOrderEntity{" +
                "is_vip=" + is_vip +
                ", free_chapter_count=" + free_chapter_count +
                ", have_download_num=" + have_download_num +
                ", total_download_num=" + total_download_num +
                ", need_total_money=" + need_total_money +
                ", free=" + free +
                ", insufficient=" + insufficient +
                '}';
    }
}
