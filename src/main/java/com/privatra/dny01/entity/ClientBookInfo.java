/*
 * Holds one book record as a flat set of mutable fields plus two static nested row types, with no
 * logic beyond plain get and set. Most values are kept as String, a few as int, and three as
 * lists: plain tag strings, ShowSectionBean rows and ActionSectionBean rows. Nothing is validated,
 * copied or derived here. Callers fill an instance through the setters (or reflection) and read it
 * back through the getters. Unset String and List fields read as null, and unset int fields read
 * as 0.
 */
package com.privatra.dny01.entity;

import java.util.List;

/**
 * Field names keep their underscores exactly as written. If a name-matching JSON mapper such as
 * Gson fills this class, each field name is the key it looks for. Renaming a field would then
 * leave it null or 0 after parsing, without any error.
 */
public class ClientBookInfo {
    private String alllast_updatetime;
    /**
     * Null until setAction_section runs or a mapper fills it, so callers must null-check before
     * iterating.
     */
    private List<ActionSectionBean> action_section;
    private String bianjiid;
    private String bid;
    private String bigbookface;
    private String booktype;
    private String catename;
    /**
     * Like most count-like fields here, this is a String, so sums or comparisons need parsing
     * first. Integer.parseInt throws NumberFormatException on null or on non-digit text such as an
     * empty string.
     */
    private String charnum;
    private String classid;
    private String classid2;
    private String classname;
    private String cover;
    private String firstchar;
    private String imgstatus;
    private String intro;
    /**
     * Declared int rather than String, so a missing value reads as 0 and cannot be told apart from
     * an explicit 0. The same holds for isvip, share_times, total_fensi, total_starnum and status.
     */
    private int isqianyue;
    private int isvip;
    private String keywords;
    private String last_updatejuanid;
    /**
     * Kept as raw text, not a date type. Comparing two of these with compareTo is only
     * chronological when both use one fixed-width format, so parse them before ordering records.
     */
    private String last_updatetime;
    private String last_vipupdatejuanid;
    private String last_vipupdatetime;
    private String lastday_salenum;
    private String lastmonth_salenum;
    private String lastweek_salenum;
    private String level;
    private String midbookface;
    private String month_fav;
    private String month_flower;
    private String month_hit;
    private String month_pro;
    private String month_zhuan;
    private String note;
    private String posttime;
    private String publishstatus;
    private String recbookids;
    private String salenum;
    private String sex_flag;
    private String shouquaninfo;
    /**
     * Same ownership rules as action_section: null when unset, and the getter returns this very
     * list object rather than a copy.
     */
    private List<ShowSectionBean> show_section;
    private String smabookface;
    /**
     * star and star1 through star5 are six independent Strings. Nothing here keeps them consistent
     * with one another or with the int total_starnum, so any derived score must be computed by the
     * caller.
     */
    private String star;
    private String star1;
    private String star2;
    private String star3;
    private String star4;
    private String star5;
    private String subclassname;
    private String tags;
    private String tj_name;
    private String top_fensifaceurl;
    private String top_fensigroupname;
    private String top_fensinickname;
    private String total_flower;
    private String week_flower;
    private String sourceid;
    private String tagzhcode;
    private String redticket;
    private String total_redticket;
    private String total_zhuan;
    private String week_fav;
    private String week_zhuan;
    private String ipcount;
    private String total_hit;
    /**
     * Unlike the other per-period counters, this one is an int, so it cannot be null and reads 0
     * when absent.
     */
    private int share_times;
    private String systag;
    /**
     * A list kept alongside the single String tags. The class never splits tags into tagsary or
     * joins them back, so the two disagree if only one of them is set.
     */
    private List<String> tagsary;
    private String total_comment;
    private String total_fav;
    private String week_hit;
    private String totalvip_fav;
    private String authorid;
    private String smallsubclassname;
    private String author;
    private String lzinfo;
    private String wanjie_time;
    private int total_fensi;
    private int total_starnum;
    private String total_pro;
    private String week_pro;
    private String last_updatechptitle;
    private String smallclassname;
    private String last_vipupdatechptitle;
    private String copyright;
    /**
     * Declared last among the first block of fields but otherwise like the other int fields: 0
     * until setStatus runs.
     */
    private int status;

    /**
     * Returns 0 for a record whose status was never set, because int fields start at 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * These three chapter-id Strings are declared between methods. Java allows instance fields
     * anywhere in the class body, and none has an initializer, so their position changes nothing.
     */
    private String chpid;
    private String last_updatechpid;
    private String last_vipupdatechpid;

    public String getChpid() {
        return chpid;
    }

    public void setChpid(String chpid) {
        this.chpid = chpid;
    }

    /**
     * Returns 0 rather than null when unset, since share_times is a primitive int.
     */
    public int getShare_times() {
        return share_times;
    }

    public void setShare_times(int share_times) {
        this.share_times = share_times;
    }

    public String getTop_fensinickname() {
        return top_fensinickname;
    }

    public void setTop_fensinickname(String top_fensinickname) {
        this.top_fensinickname = top_fensinickname;
    }

    public String getTop_fensifaceurl() {
        return top_fensifaceurl;
    }

    public void setTop_fensifaceurl(String top_fensifaceurl) {
        this.top_fensifaceurl = top_fensifaceurl;
    }

    public String getTop_fensigroupname() {
        return top_fensigroupname;
    }

    public void setTop_fensigroupname(String top_fensigroupname) {
        this.top_fensigroupname = top_fensigroupname;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassid2() {
        return classid2;
    }

    public void setClassid2(String classid2) {
        this.classid2 = classid2;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getFirstchar() {
        return firstchar;
    }

    public void setFirstchar(String firstchar) {
        this.firstchar = firstchar;
    }

    public String getLzinfo() {
        return lzinfo;
    }

    public void setLzinfo(String lzinfo) {
        this.lzinfo = lzinfo;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getShouquaninfo() {
        return shouquaninfo;
    }

    public void setShouquaninfo(String shouquaninfo) {
        this.shouquaninfo = shouquaninfo;
    }

    /**
     * Returns the raw text exactly as stored. A numeric reading of charnum must be parsed by the
     * caller.
     */
    public String getCharnum() {
        return charnum;
    }

    public void setCharnum(String charnum) {
        this.charnum = charnum;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Reads viptime, whose declaration comes after this method. Methods may use fields declared
     * later in the class, so this compiles and returns null until setViptime runs.
     */
    public String getViptime() {
        return viptime;
    }

    public void setViptime(String viptime) {
        this.viptime = viptime;
    }

    private String viptime;

    public String getPublishstatus() {
        return publishstatus;
    }

    public void setPublishstatus(String publishstatus) {
        this.publishstatus = publishstatus;
    }

    /**
     * Returns only the String form of tags. getTagsary is not derived from this value.
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTotal_flower() {
        return total_flower;
    }

    public void setTotal_flower(String total_flower) {
        this.total_flower = total_flower;
    }

    public String getWeek_flower() {
        return week_flower;
    }

    public void setWeek_flower(String week_flower) {
        this.week_flower = week_flower;
    }

    public String getMonth_flower() {
        return month_flower;
    }

    public void setMonth_flower(String month_flower) {
        this.month_flower = month_flower;
    }

    /**
     * total_hit, week_hit and month_hit are three separate Strings. Nothing recomputes the total
     * from the week or month values, so each must be set on its own.
     */
    public String getTotal_hit() {
        return total_hit;
    }

    public void setTotal_hit(String total_hit) {
        this.total_hit = total_hit;
    }

    public String getWeek_hit() {
        return week_hit;
    }

    public void setWeek_hit(String week_hit) {
        this.week_hit = week_hit;
    }

    public String getMonth_hit() {
        return month_hit;
    }

    public void setMonth_hit(String month_hit) {
        this.month_hit = month_hit;
    }

    public String getTotal_fav() {
        return total_fav;
    }

    public void setTotal_fav(String total_fav) {
        this.total_fav = total_fav;
    }

    public String getWeek_fav() {
        return week_fav;
    }

    public void setWeek_fav(String week_fav) {
        this.week_fav = week_fav;
    }

    public String getMonth_fav() {
        return month_fav;
    }

    public void setMonth_fav(String month_fav) {
        this.month_fav = month_fav;
    }

    public String getTotalvip_fav() {
        return totalvip_fav;
    }

    public void setTotalvip_fav(String totalvip_fav) {
        this.totalvip_fav = totalvip_fav;
    }

    public String getTotal_zhuan() {
        return total_zhuan;
    }

    public void setTotal_zhuan(String total_zhuan) {
        this.total_zhuan = total_zhuan;
    }

    public String getWeek_zhuan() {
        return week_zhuan;
    }

    public void setWeek_zhuan(String week_zhuan) {
        this.week_zhuan = week_zhuan;
    }

    public String getMonth_zhuan() {
        return month_zhuan;
    }

    public void setMonth_zhuan(String month_zhuan) {
        this.month_zhuan = month_zhuan;
    }

    /**
     * Returns star exactly as stored. It is not recomputed from star1 through star5.
     */
    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar1() {
        return star1;
    }

    public void setStar1(String star1) {
        this.star1 = star1;
    }

    public String getStar2() {
        return star2;
    }

    public void setStar2(String star2) {
        this.star2 = star2;
    }

    public String getStar3() {
        return star3;
    }

    public void setStar3(String star3) {
        this.star3 = star3;
    }

    public String getStar4() {
        return star4;
    }

    public void setStar4(String star4) {
        this.star4 = star4;
    }

    public String getStar5() {
        return star5;
    }

    public void setStar5(String star5) {
        this.star5 = star5;
    }

    /**
     * The last_update fields (time, chpid, chptitle, juanid) and the last_vipupdate fields are set
     * one at a time. A caller that changes one member of a group must change its partners too, or
     * the record mixes values from different updates.
     */
    public String getLast_updatetime() {
        return last_updatetime;
    }

    public void setLast_updatetime(String last_updatetime) {
        this.last_updatetime = last_updatetime;
    }

    public String getLast_updatechpid() {
        return last_updatechpid;
    }

    public void setLast_updatechpid(String last_updatechpid) {
        this.last_updatechpid = last_updatechpid;
    }

    public String getLast_updatechptitle() {
        return last_updatechptitle;
    }

    public void setLast_updatechptitle(String last_updatechptitle) {
        this.last_updatechptitle = last_updatechptitle;
    }

    public String getLast_updatejuanid() {
        return last_updatejuanid;
    }

    public void setLast_updatejuanid(String last_updatejuanid) {
        this.last_updatejuanid = last_updatejuanid;
    }

    public String getLast_vipupdatetime() {
        return last_vipupdatetime;
    }

    public void setLast_vipupdatetime(String last_vipupdatetime) {
        this.last_vipupdatetime = last_vipupdatetime;
    }

    public String getLast_vipupdatechpid() {
        return last_vipupdatechpid;
    }

    public void setLast_vipupdatechpid(String last_vipupdatechpid) {
        this.last_vipupdatechpid = last_vipupdatechpid;
    }

    public String getLast_vipupdatejuanid() {
        return last_vipupdatejuanid;
    }

    public void setLast_vipupdatejuanid(String last_vipupdatejuanid) {
        this.last_vipupdatejuanid = last_vipupdatejuanid;
    }

    public String getLast_vipupdatechptitle() {
        return last_vipupdatechptitle;
    }

    public void setLast_vipupdatechptitle(String last_vipupdatechptitle) {
        this.last_vipupdatechptitle = last_vipupdatechptitle;
    }

    public String getTagzhcode() {
        return tagzhcode;
    }

    public void setTagzhcode(String tagzhcode) {
        this.tagzhcode = tagzhcode;
    }

    public String getImgstatus() {
        return imgstatus;
    }

    public void setImgstatus(String imgstatus) {
        this.imgstatus = imgstatus;
    }

    public String getRedticket() {
        return redticket;
    }

    public void setRedticket(String redticket) {
        this.redticket = redticket;
    }

    public String getRecbookids() {
        return recbookids;
    }

    public void setRecbookids(String recbookids) {
        this.recbookids = recbookids;
    }

    public String getBooktype() {
        return booktype;
    }

    public void setBooktype(String booktype) {
        this.booktype = booktype;
    }

    public String getWanjie_time() {
        return wanjie_time;
    }

    public void setWanjie_time(String wanjie_time) {
        this.wanjie_time = wanjie_time;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getBianjiid() {
        return bianjiid;
    }

    public void setBianjiid(String bianjiid) {
        this.bianjiid = bianjiid;
    }

    public String getSystag() {
        return systag;
    }

    public void setSystag(String systag) {
        this.systag = systag;
    }

    public String getLastday_salenum() {
        return lastday_salenum;
    }

    public void setLastday_salenum(String lastday_salenum) {
        this.lastday_salenum = lastday_salenum;
    }

    public String getLastweek_salenum() {
        return lastweek_salenum;
    }

    public void setLastweek_salenum(String lastweek_salenum) {
        this.lastweek_salenum = lastweek_salenum;
    }

    public String getLastmonth_salenum() {
        return lastmonth_salenum;
    }

    public void setLastmonth_salenum(String lastmonth_salenum) {
        this.lastmonth_salenum = lastmonth_salenum;
    }

    public String getTotal_pro() {
        return total_pro;
    }

    public void setTotal_pro(String total_pro) {
        this.total_pro = total_pro;
    }

    public String getMonth_pro() {
        return month_pro;
    }

    public void setMonth_pro(String month_pro) {
        this.month_pro = month_pro;
    }

    public String getWeek_pro() {
        return week_pro;
    }

    public void setWeek_pro(String week_pro) {
        this.week_pro = week_pro;
    }

    public String getIpcount() {
        return ipcount;
    }

    public void setIpcount(String ipcount) {
        this.ipcount = ipcount;
    }

    public String getTj_name() {
        return tj_name;
    }

    public void setTj_name(String tj_name) {
        this.tj_name = tj_name;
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

    /**
     * A separate time String from last_updatetime and last_vipupdatetime. No getter here picks the
     * later of them, so callers that need the newest time must compare the values themselves.
     */
    public String getAlllast_updatetime() {
        return alllast_updatetime;
    }

    public void setAlllast_updatetime(String alllast_updatetime) {
        this.alllast_updatetime = alllast_updatetime;
    }

    /**
     * Returns the raw int. The class defines no flag constants, so the meaning of any particular
     * value is up to the caller.
     */
    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getIsqianyue() {
        return isqianyue;
    }

    public void setIsqianyue(int isqianyue) {
        this.isqianyue = isqianyue;
    }

    /**
     * An int, unlike the String star fields, so a missing value shows as 0 rather than null.
     */
    public int getTotal_starnum() {
        return total_starnum;
    }

    public void setTotal_starnum(int total_starnum) {
        this.total_starnum = total_starnum;
    }

    public String getSex_flag() {
        return sex_flag;
    }

    public void setSex_flag(String sex_flag) {
        this.sex_flag = sex_flag;
    }

    /**
     * bigbookface, midbookface, smabookface and cover are four independent Strings. None falls
     * back to another when null, so any fallback order is the caller's choice.
     */
    public String getBigbookface() {
        return bigbookface;
    }

    public void setBigbookface(String bigbookface) {
        this.bigbookface = bigbookface;
    }

    public String getMidbookface() {
        return midbookface;
    }

    public void setMidbookface(String midbookface) {
        this.midbookface = midbookface;
    }

    public String getSmabookface() {
        return smabookface;
    }

    public void setSmabookface(String smabookface) {
        this.smabookface = smabookface;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTotal_redticket() {
        return total_redticket;
    }

    public void setTotal_redticket(String total_redticket) {
        this.total_redticket = total_redticket;
    }

    public int getTotal_fensi() {
        return total_fensi;
    }

    public void setTotal_fensi(int total_fensi) {
        this.total_fensi = total_fensi;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the stored list itself. Adding or removing entries through the result changes this
     * record.
     */
    public List<String> getTagsary() {
        return tagsary;
    }

    /**
     * Stores the caller's list, not a copy, so later edits by the caller show through here.
     * Passing null clears the field.
     */
    public void setTagsary(List<String> tagsary) {
        this.tagsary = tagsary;
    }

    public List<ShowSectionBean> getShow_section() {
        return show_section;
    }

    /**
     * Stores the list reference as given. Each ShowSectionBean inside is shared with the caller,
     * so changes to it show through here.
     */
    public void setShow_section(List<ShowSectionBean> show_section) {
        this.show_section = show_section;
    }

    public List<ActionSectionBean> getAction_section() {
        return action_section;
    }

    /**
     * Stores the list reference as given, so the caller and this record share both the list and
     * its ActionSectionBean items.
     */
    public void setAction_section(List<ActionSectionBean> action_section) {
        this.action_section = action_section;
    }



    /**
     * Static, so instances need no enclosing ClientBookInfo and can be built on their own, for
     * example by a mapper filling show_section.
     */
    public static class ShowSectionBean {
        /**
         * flag : total_starnum
         * title : null
         * title_first : 组合评分
         * number : 5
         * color : #379cee
         */

        private String flag;
        private String title;
        private String title_first;
        /**
         * A long rather than an int, so values above 2,147,483,647 fit. Casting the result to int
         * without a range check wraps; for example, 2,147,483,648 becomes -2,147,483,648.
         */
        private long number;
        /**
         * Stored as plain text. Nothing checks that it is a valid colour string, so parsing it can
         * fail at the caller.
         */
        private String color;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_first() {
            return title_first;
        }

        public void setTitle_first(String title_first) {
            this.title_first = title_first;
        }

        public long getNumber() {
            return number;
        }

        public void setNumber(long number) {
            this.number = number;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

    }
    /**
     * Static for the same reason as ShowSectionBean. Each field is an independent String, and
     * nothing here maps action or target to behaviour.
     */
    public static class ActionSectionBean {
        /**
         * flag : xianhua
         * title : 赠送鲜花
         * action : Write
         * target : sendFlower
         */

        private String flag;
        private String title;
        /**
         * Not in the sample above, so replies that lack it leave icon null.
         */
        private String icon;
        private String action;
        private String target;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

}
