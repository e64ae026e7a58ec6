package com.privatra.dny01.entity;

import java.util.List;

/**
 * Reply of /Bookajax/getchapternum.do (parsed by hand in ShelfPresenter): the current chapter count
 * of each shelf book asked about.
 */
public class BookEntityUpdate {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * An int here but a String in BookEntity, so matching needs a conversion on one side.
         */
        private int SiteBookID;
        /**
         * The server's current chapter count. Comparing it with the stored count tells whether a
         * book has new chapters.
         */
        private int ChapterCount;

        public int getSiteBookID() {
            return SiteBookID;
        }

        public int getChapterCount() {
            return ChapterCount;
        }
    }
}
