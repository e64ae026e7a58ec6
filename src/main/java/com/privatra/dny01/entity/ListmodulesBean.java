/*
 * Holds one response made of modules: an int status, a message, two int time values, a cache key
 * and a list of DataBean modules. Each DataBean carries an id, a name, a link, two long time
 * values, a list of ContentBean entries and a list of BottomButtonBean buttons. Each ContentBean
 * describes one content entry through mostly string fields, plus selection flags and string lists.
 * Most getters hand back the stored reference, lists included, so a caller that changes a returned
 * list changes the bean itself. DataBean.getItemType is the one accessor that derives its value,
 * computing it from m_id; the toString methods read fields directly.
 */
package com.privatra.dny01.entity;

import java.util.List;

public class ListmodulesBean {

    /**
     * Defaults to 0 until set, and no method here interprets its value.
     */
    private int status;
    private String message;
    /**
     * now_time and cache_remain_time are int, so each holds at most 2147483647, while DataBean
     * keeps its time values as long.
     */
    private int now_time;
    private int cache_remain_time;
    /**
     * Null until set; toString prints it in quotes, so a null shows as cachekey='null'.
     */
    private String cachekey;
    /**
     * May be null when never set; getData returns this same list object rather than a copy.
     */
    private List<DataBean> data;

    /**
     * Prints every field of the outer bean; the data list renders through the list's own toString,
     * which calls each DataBean's toString, so the output nests down to ContentBean.
     */
    @Override
    public String toString() {
        return "ListmodulesBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", now_time=" + now_time +
                ", cache_remain_time=" + cache_remain_time +
                ", cachekey='" + cachekey + '\'' +
                ", data=" + data +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNow_time() {
        return now_time;
    }

    public void setNow_time(int now_time) {
        this.now_time = now_time;
    }

    public int getCache_remain_time() {
        return cache_remain_time;
    }

    public void setCache_remain_time(int cache_remain_time) {
        this.cache_remain_time = cache_remain_time;
    }

    public String getCachekey() {
        return cachekey;
    }

    public void setCachekey(String cachekey) {
        this.cachekey = cachekey;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a ListmodulesBean instance; it is the
     * element type of the data list.
     */
    public static class DataBean {

        private int m_id;
        private String m_name;
        private String linkmore;
        /**
         * last_flushtime and remaintime are long, unlike the int time fields of the outer class.
         */
        private long last_flushtime;
        /**
         * Entries for this module; null until setContent is called.
         */
        private List<ContentBean> content;
        private long remaintime;
        /**
         * Null until set, and assigned only through setBottom_button.
         */
        private List<BottomButtonBean> bottom_button;

        /**
         * Builds its text from m_id, m_name, linkmore, last_flushtime and content, with content
         * expanding through each ContentBean's toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "m_id=" + m_id +
                    ", m_name='" + m_name + '\'' +
                    ", linkmore='" + linkmore + '\'' +
                    ", last_flushtime=" + last_flushtime +
                    ", content=" + content +
                    '}';
        }

        public long getRemaintime() {
            return remaintime;
        }

        public List<BottomButtonBean> getBottom_button() {
            return bottom_button;
        }

        public void setBottom_button(List<BottomButtonBean> bottom_button) {
            this.bottom_button = bottom_button;
        }

        /**
         * Int flag that stays 0 unless set; only its own getter reads it here.
         */
        private int is_show_redticket;

        public int getIs_show_redticket() {
            return is_show_redticket;
        }

        public void setIs_show_redticket(int is_show_redticket) {
            this.is_show_redticket = is_show_redticket;
        }

        public void setRemaintime(long remaintime) {
            this.remaintime = remaintime;
        }

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }

        public String getLinkmore() {
            return linkmore;
        }

        public void setLinkmore(String linkmore) {
            this.linkmore = linkmore;
        }

        public long getLast_flushtime() {
            return last_flushtime;
        }

        public void setLast_flushtime(long last_flushtime) {
            this.last_flushtime = last_flushtime;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Static nested element type of DataBean.content; each field starts as null, 0 or false
         * until a setter or parser fills it.
         */
        public static class ContentBean {

            private String classname;
            private String smallclassname;
            private String subclassname;
            private String smallsubclassname;
            private String intro;
            private String title;
            private String catename;
            private String bid;
            private String cover;
            private String link;
            /**
             * classid is the only int field in ContentBean; the descriptive fields around it are
             * strings.
             */
            private int classid;
            private String desc;
            private String pinyin;
            private String author;
            private String smalltitle;
            private String imgurl;
            private String charnum;
            /**
             * Starts false; its accessors use the boolean pattern isSelect and setSelect rather
             * than getIsSelect.
             */
            private boolean isSelect ;
            private String linkmore;

            /**
             * Named with the get prefix although the field is boolean, unlike isSelect, which uses
             * the is prefix.
             */
            public boolean getDoclient() {
                return doclient;
            }

            public void setDoclient(boolean doclient) {
                this.doclient = doclient;
            }

            private boolean doclient;

            public String getLinkmore() {
                return linkmore;
            }

            public void setLinkmore(String linkmore) {
                this.linkmore = linkmore;
            }

            /**
             * Each ContentBean keeps its own m_name, separate from the m_name of the enclosing
             * DataBean; nothing here copies one into the other.
             */
            public String getM_name() {
                return m_name;
            }

            public void setM_name(String m_name) {
                this.m_name = m_name;
            }

            private String m_name;
            /**
             * tags and flow are string lists held by reference, so changes made to a returned list
             * show up in this bean.
             */
            private List<String> tags;

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            /**
             * Joins field values in a fixed order; strings are wrapped in single quotes while
             * numbers, booleans and lists are not, so a title of Dune prints as title='Dune' and a
             * classid of 5 as classid=5.
             */
            @Override
            public String toString() {
                return "ContentBean{" +
                        "bid='" + bid + '\'' +
                        ", catename='" + catename + '\'' +
                        ", author='" + author + '\'' +
                        ", charnum='" + charnum + '\'' +
                        ", classname='" + classname + '\'' +
                        ", smallclassname='" + smallclassname + '\'' +
                        ", subclassname='" + subclassname + '\'' +
                        ", smallsubclassname='" + smallsubclassname + '\'' +
                        ", intro='" + intro + '\'' +
                        ", cover='" + cover + '\'' +
                        ", title='" + title + '\'' +
                        ", link='" + link + '\'' +
                        ", classid=" + classid +
                        ", desc='" + desc + '\'' +
                        ", pinyin='" + pinyin + '\'' +
                        ", smalltitle='" + smalltitle + '\'' +
                        ", imgurl='" + imgurl + '\'' +
                        ", redTicket=" + redTicket +
                        ", isSelect=" + isSelect +
                        ", booknum='" + booknum +  '\'' +
                        ", flow=" + flow +
                        '}';
            }

            /**
             * Both redTicket and booknum are kept as strings, so any numeric use needs parsing by
             * the caller.
             */
            private String redTicket;

            private String booknum;

            public void setFlow(List<String> flow) {
                this.flow = flow;
            }

            public List<String> getFlow() {
                return flow;
            }

            /**
             * The explicit null matches the default the field would get anyway; flow stays null
             * until setFlow runs.
             */
            private List<String> flow = null;

            public String getBooknum() {
                return booknum;
            }

            public void setBooknum(String booknum) {
                this.booknum = booknum;
            }

            public String getRedTicket() {
                return redTicket;
            }

            public void setRedTicket(String redTicket) {
                this.redTicket = redTicket;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getCatename() {
                return catename;
            }

            public void setCatename(String catename) {
                this.catename = catename;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getCharnum() {
                return charnum;
            }

            public void setCharnum(String charnum) {
                this.charnum = charnum;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public String getSmallclassname() {
                return smallclassname;
            }

            public void setSmallclassname(String smallclassname) {
                this.smallclassname = smallclassname;
            }

            public String getSubclassname() {
                return subclassname;
            }

            public void setSubclassname(String subclassname) {
                this.subclassname = subclassname;
            }

            public String getSmallsubclassname() {
                return smallsubclassname;
            }

            public void setSmallsubclassname(String smallsubclassname) {
                this.smallsubclassname = smallsubclassname;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getClassid() {
                return classid;
            }

            public void setClassid(int classid) {
                this.classid = classid;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getAuthor() {
                return "";
            }

            public String getSmalltitle() {
                return smalltitle;
            }

            public void setSmalltitle(String smalltitle) {
                this.smalltitle = smalltitle;
            }
            /**
             * Returns the flag stored by setSelect, which is false on a fresh instance.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

        }

        /**
         * Static nested element type of DataBean.bottom_button: a button_name string paired with
         * its own linkmore string.
         */
        public static class BottomButtonBean {

            private String button_name;
            private String linkmore;

            public String getButton_name() {
                return button_name;
            }

            public void setButton_name(String button_name) {
                this.button_name = button_name;
            }

            public String getLinkmore() {
                return linkmore;
            }

            public void setLinkmore(String linkmore) {
                this.linkmore = linkmore;
            }
        }

        /**
         * Adds one to m_id, so an m_id of 0 gives 1 and an m_id of 3 gives 4; an m_id of
         * Integer.MAX_VALUE wraps around to Integer.MIN_VALUE.
         */
        public int getItemType() {
            return m_id + 1;
        }
    }
}
