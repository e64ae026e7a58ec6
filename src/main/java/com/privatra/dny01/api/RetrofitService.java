/*
 * Declares the HTTP endpoints of one backend as a Retrofit interface, from which Retrofit
 * generates an implementation where each method call describes a single request. Each method
 * returns an RxJava Single, which emits the converted response once or signals an error. Methods
 * marked FormUrlEncoded send their Field arguments as a form body, Query arguments go into the
 * URL, and POST methods with no parameters carry an empty body. Several paths are declared more
 * than once, with different parameter lists or result types, so callers choose among them by name
 * or by argument count.
 */
package com.privatra.dny01.api;

import com.privatra.dny01.entity.Advertises;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.entity.AuthorOtherBook;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.BannerBeanWithStatus;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookStatus;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.Comment;
import com.privatra.dny01.entity.CountryCodeResponse;
import com.privatra.dny01.entity.FindPwdResponse;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.LoginResponse;
import com.privatra.dny01.entity.MoneyStatus;
import com.privatra.dny01.entity.OtherLoginResponse;
import com.privatra.dny01.entity.RecommendBook;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.ReplyComment;
import com.privatra.dny01.entity.Search;
import com.privatra.dny01.entity.SendCodeResponse;
import com.privatra.dny01.entity.SendZanSuccess;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.entity.UploadResult;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds no state. Each Single returned by the proxy is cold, so the request is sent only when the
 * Single is subscribed, and sent again on every further subscription.
 */
public interface RetrofitService {

    /**
     * The body carries only pageconfig. Four other methods below post to the same /listmodules
     * path with extra fields or with a String result.
     */
    @FormUrlEncoded
    @POST("/listmodules")
    Single<ListmodulesBean> getlistmodules(@Field("pageconfig") String pageconfig);


    /**
     * Has no Field parameters, so it is a plain POST with an empty body. Adding FormUrlEncoded
     * here would make Retrofit reject the method, because a form needs at least one Field.
     */
    @POST("/getadvertises")
    Single<Advertises> getadvertises();

    /**
     * All seven values are Strings, page numbers included. Retrofit leaves out any Field whose
     * value is null, so passing null drops that key from the body instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("/getreply.do")
    Single<ReplyComment> getreply(@Field("bid") String bid, @Field("ajax") String ajax,
                                  @Field("comment_id") String comment_id, @Field("active_id") String active_id,
                                  @Field("pagenum") String pagenum, @Field("pagesize") String pagesize,
                                  @Field("type") String type);

    /**
     * Fields are written in declaration order and each value is URL-encoded. For example, content
     * "a&b" is sent as content=a%26b, so user text cannot split into extra keys.
     */
    @FormUrlEncoded
    @POST("/addreply.do")
    Single<ReplyComment> addreply(@Field("bid") String bid, @Field("ajax") String ajax,
                                  @Field("comment_id") String comment_id, @Field("content") String content,
                                  @Field("muid") String muid, @Field("mnickname") String mnickname,
                                  @Field("reply_uid") String reply_uid, @Field("reply_name") String reply_name);

    /**
     * Both order and clientuse are sent exactly as the caller passes them. A null drops the key.
     */
    @FormUrlEncoded
    @POST("/getcomment.do")
    Single<AllComment> getcomment(@Field("bid") String bid, @Field("chapterid") String chapterid, @Field("ajax") String ajax,
                                  @Field("pagenum") String pagenum, @Field("type") String type, @Field("clientuse") String clientuse,
                                  @Field("order") String order);

    @FormUrlEncoded
    @POST("/addComment")
    Single<Comment> addComment(@Field("bid") String bid, @Field("chapterid") String chapterid, @Field("ajax") String ajax,
                               @Field("content") String content);

    /**
     * The raw body is handed back as a String, which the caller must parse itself.
     */
    @FormUrlEncoded
    @POST("/Bookajax/getOrderInfo.do")
    Single<String> getOrderInfo(@Field("action") String action, @Field("bid") String bid);

    /**
     * Credentials travel as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/moblogin.do")
    Single<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/counttanchuang")
    Single<String> counttanchuang(@Field("action") String action, @Field("type") String type);

    /**
     * Posts to the same path as loginByFaceBookOuther below; the two differ only in the type the
     * response is converted to.
     */
    @FormUrlEncoded
    @POST("/Sdk/getfacebookUserinfo")
    Single<RegisterResponse> loginByFaceBook(@Field("uid") String uid);


    /**
     * The path segment is substituted and URL-encoded. paytype "abc" gives /Sdk/abc.do, and a
     * slash inside the value would be percent-encoded rather than add a path level.
     */
    @FormUrlEncoded
    @POST("/Sdk/{paytype}.do")
    Single<String> paytype(@Path("paytype") String paytype, @Field("channel") String channel,
                                     @Field("amount") String amount);

    /**
     * The wire key comes from the annotation, so the Java parameter display_name is sent as
     * nickname.
     */
    @FormUrlEncoded
    @POST("/Sdk/getlineUserinfo")
    Single<OtherLoginResponse> getlineUserinfo(@Field("uid") String uid, @Field("nickname") String display_name);


    @FormUrlEncoded
    @POST("/Sdk/getfacebookUserinfo")
    Single<OtherLoginResponse> loginByFaceBookOuther(@Field("uid") String uid);

    @POST("/getmoneystatus")
    Single<MoneyStatus> getMoneyStatus();

    @POST("/jifenshopmsg")
    Single<ShopDataBean> getShopData();

    @GET("/Bookajax/getUserMsgNum.do")
    Single<String> getUserMsgNum();

    /**
     * GET with query parameters. For example, insertfav("12", "1") requests
     * /userajax/insertfav.do?bid=12&ajax=1.
     */
    @GET("/userajax/insertfav.do")
    Single<String> insertfav(@Query("bid") String bid, @Query("ajax") String ajax);

    @POST("/delfavall")
    Single<String> delfavall();

    @GET("/Bookajax/downloadchapterlist.do")
    Single<String> downloadchapterlist(@Query("bid") String bid);

    /**
     * The int arguments are written with their decimal form, so bid 5 becomes bid=5. Wrapping the
     * body in Response lets the caller read the status and headers. A non-2xx reply then arrives
     * as a Response instead of an error, and only I/O failures reach onError.
     */
    @GET("/Bookajax/downloadchapter.do")
    Single<Response<String>> getChapterInfo(@Query("bid") int bid, @Query("chpid") int chpId, @Query("isdownload") String idownLoad);

    /**
     * Adds is_next to the query. Passing null for isNext leaves the key out, which makes the
     * request the same as the three-argument overload.
     */
    @GET("/Bookajax/downloadchapter.do")
    Single<Response<String>> getChapterInfo(@Query("bid") int bid, @Query("chpid") int chpId, @Query("isdownload") String idownLoad, @Query("is_next") String isNext);

    @FormUrlEncoded
    @POST("/counttip.do")
    Single<String> counttip(@Field("bid") String bid, @Field("chapterid") String chapterid, @Field("type") String type);


    @FormUrlEncoded
    @POST("/Bookajax/sendZan")
    Single<String> sendZan(@Field("bid") String bid, @Field("comment_id") String comment_id);

    @FormUrlEncoded
    @POST("/wechatbind")
    Single<String> wechatbind(@Field("code") String code);

    @FormUrlEncoded
    @POST("/facebookbind")
    Single<String> facebookbind(@Field("uid") String uid);

    /**
     * readTime is a long and is sent in decimal, so 1500 becomes read_time=1500.
     */
    @FormUrlEncoded
    @POST("/jifenreadreward")
    Single<String> jifenreadreward(@Field("read_type") int readType, @Field("bid") int bid, @Field("chapterid") int chapterid,
                                   @Field("read_time") long readTime, @Field("is_auto") String is_auto,
                                   @Field("divisor") String divisor, @Field("channelname") String channelname,
                                   @Field("sign") String sign, @Field("pagenum") String pagenum);

    /**
     * Same path and keys as jifenreadreward, minus divisor. Calling the other method with a null
     * divisor produces an identical body, because null Fields are skipped.
     */
    @FormUrlEncoded
    @POST("/jifenreadreward")
    Single<String> jifenreadrewardWith(@Field("read_type") int readType, @Field("bid") int bid, @Field("chapterid") int chapterid,
                                       @Field("read_time") long readTime, @Field("is_auto") String is_auto,
                                       @Field("channelname") String channelname,
                                       @Field("sign") String sign, @Field("pagenum") String pagenum);

    @GET("/Userajax/checkusercode")
    Single<String> checkUserCode();


    @FormUrlEncoded
    @POST("/addbookbshelf.do")
    Single<String> addbookbshelf(@Field("bid") String bid);

    /**
     * registerInfoPost travels in the URL under the key P28, not in a body. It is therefore
     * percent-encoded and limited by URL length.
     */
    @GET("/Userajax/autoregister")
    Single<String> autoRegister(@Query("action") String action, @Query("P28") String registerInfoPost);

    @FormUrlEncoded
    @POST("/Androidajax/newandroidrequest")
    Single<String> newandroidrequest(@Field("method") String method, @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("/Pushajax/bindDevice")
    Single<String> pushBindDevice(@Field("client_id") String client_id, @Field("push_platform") String push_platform, @Field("client_type") String client_type);

    /**
     * The device id goes under clientid here, but under client_id in pushBindDevice and
     * syncPushBooks. Each key is taken literally from its annotation.
     */
    @FormUrlEncoded
    @POST("/Pushajax/bookPushSwitch.do")
    Single<String> bookPushSwitch(@Field("handle") String handle, @Field("bid") String bid, @Field("clientid") String clientid);

    @FormUrlEncoded
    @POST("/Pushajax/syncPushBooks.do")
    Single<String> syncPushBooks(@Field("bid") String bid, @Field("type") String type, @Field("client_id") String clientid);

    @FormUrlEncoded
    @POST("/registermob.do")
    Single<RegisterResponse> registermob(@Field("mobileId") String mobileId, @Field("password") String password, @Field("userpassword") String userpassword);

    @FormUrlEncoded
    @POST("/mobfindpwd.do")
    Single<FindPwdResponse> mobfindpwd(@Field("mobileId") String mobileId, @Field("password") String password, @Field("userpassword") String userpassword);

    @FormUrlEncoded
    @POST("/sendmobcode.do")
    Single<SendCodeResponse> sendmobcode(@Field("mobileId") String mobileId, @Field("type") String type);

    @FormUrlEncoded
    @POST("/Pushajax/addUserBehavior")
    Single<String> pushSubmitUserBehavior(@Field("bid") String bid, @Field("type") String type, @Field("clientid") String clientid);

    @FormUrlEncoded
    @POST("/uploadavatar.do")
    Single<UploadResult> uploadUrl(@Field("pic") String pic);

    /**
     * The parameter is_auto_order is sent under the key autoorder.
     */
    @FormUrlEncoded
    @POST("/Chapterajax/orderChapter.do")
    Single<String> orderChapter(@Field("bid") String bid, @Field("chpid") String chpid, @Field("autoorder") String is_auto_order, @Field("pl_num") String pl_num);

    /**
     * A POST without FormUrlEncoded. bid goes into the query string, giving
     * /clientGetDaShangPrize?bid=..., and the body stays empty.
     */
    @POST("/clientGetDaShangPrize")
    Single<String> clientGetDaShangPrize(@Query("bid") String bid);

    @FormUrlEncoded
    @POST("/clientSendFlower")
    Single<SendZanSuccess> clientSendFlower(@Field("bid") String bid, @Field("pid") String pid, @Field("num") String num);

    @FormUrlEncoded
    @POST("/clientSendRedTicket")
    Single<String> clientSendRedTicket(@Field("bid") String bid, @Field("pid") String pid, @Field("num") String num);

    /**
     * Overloaded below on the same path. This form sends bid and converts the reply into
     * RecommendBook.
     */
    @FormUrlEncoded
    @POST("/clientGetRecommendBook")
    Single<RecommendBook> clientGetRecommendBook(@Field("bid") String bid);
    /**
     * Sends pagesize and ajax instead of bid and returns the raw String. Java picks the overload
     * by argument count: one argument or two.
     */
    @FormUrlEncoded
    @POST("/clientGetRecommendBook")
    Single<String> clientGetRecommendBook(@Field("pagesize") String pagesize,@Field("ajax") String ajax);

    @FormUrlEncoded
    @POST("/clientGetAuthorOtherBook")
    Single<AuthorOtherBook> clientGetAuthorOtherBook(@Field("bid") String bid);

    @FormUrlEncoded
    @POST("/clientDaShang")
    Single<String> clientDaShang(@Field("bid") String bid, @Field("pid") String pid, @Field("num") String num);

    /**
     * The path has no leading slash, so it is resolved against the base URL's path rather than the
     * host root. It matches the slash form only when the base URL has no path.
     */
    @FormUrlEncoded
    @POST("clientGetAuthorInfoAndOtherBook")
    Single<String> clientGetAuthorInfoAndOtherBook(@Field("bid") String bid, @Field("pagenum") String pagenum, @Field("pagesize") String pagesize);

    @FormUrlEncoded
    @POST("/clientGetBookDaShang")
    Single<String> clientGetBookDaShang(@Field("bid") String bid, @Field("type") String type);

    @FormUrlEncoded
    @POST("/clientGetRedTicketInfo")
    Single<String> clientGetRedTicketInfo(@Field("bid") String bid, @Field("type") String type);

    @FormUrlEncoded
    @POST("/clientGetBookComment")
    Single<BookComment> clientGetBookComment(@Field("bid") String bid);

    @FormUrlEncoded
    @POST("/clientGetBookInfo")
    Single<ClientBookInfo> clientGetBookInfo(@Field("bid") String bid);

    @FormUrlEncoded
    @POST("/clientGetBookStatus")
    Single<BookStatus> clientGetBookStatus(@Field("bid") String bid, @Field("bang") String bang);

    /**
     * The two-field form. The overload below adds pl_num, and passing it null gives this same
     * body.
     */
    @FormUrlEncoded
    @POST("/clientDingYue.do")
    Single<String> clientDingYue(@Field("bid") String bid, @Field("chpid") String chpid);
    @FormUrlEncoded
    @POST("/clientDingYue.do")
    Single<String> clientDingYue(@Field("bid") String bid, @Field("chpid") String chpid, @Field("pl_num") String pl_num);

    @FormUrlEncoded
    @POST("/clientShareBookCallBack")
    Single<String> clientShareBookCallBack(@Field("bid") String bid, @Field("type") String type);

    /**
     * Declared with Object, so the shape of the result depends on the converter the Retrofit
     * instance uses.
     */
    @FormUrlEncoded
    @POST("/collectUserAction")
    Single<Object> collectUserAction(@Field("data") String data, @Field("muid") String muid, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/getuuidcount.do")
    Single<Object> getuuidcount(@Field("type") String type);


    @FormUrlEncoded
    @POST("/gdtAdActivate.do")
    Single<String> gdtAdActivate(@Field("muid") String muid, @Field("action_time") String action_time, @Field("time") String time, @Field("channel_flag") String channel_flag, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/landminePush")
    Single<Object> landminePush(@Field("landmine") String landmine, @Field("time") String time, @Field("action_time") String action_time, @Field("sign") String sign);

    @POST("/clientloginout.do")
    Single<String> clientloginout();

    /**
     * Like clientGetAuthorInfoAndOtherBook, this path is relative, with no leading slash. The Java
     * parameters match the wire keys.
     */
    @FormUrlEncoded
    @POST("clientCountPushMessage")
    Single<String> clientCountPush(@Field("pushfromsid") String pushfromsid, @Field("pushplatform") String pushplatform);

    @FormUrlEncoded
    @POST("/getRechargeInfo")
    Single<String> getRechargeInfo(@Field("paytype") String paytype);

    @FormUrlEncoded
    @POST("/startread.do")
    Single<BookEntity> getBookInfo(@Field("bid") String bid, @Field("ajax") String ajax);


    /**
     * The one bids field carries whatever String the caller has built.
     */
    @FormUrlEncoded
    @POST("/Bookajax/getchapternum.do")
    Single<String> checkAllBookUpdate(@Field("bids") String bids);


    /**
     * All six values are Strings and are posted as separate form fields.
     */
    @FormUrlEncoded
    @POST("/Bookajax/getversion.do")
    Single<String> getversion(@Field("action") String action, @Field("uuid") String uuid,
                              @Field("device") String device, @Field("packname") String packname
            , @Field("channel") String channel, @Field("curver") String curver);

    @POST("/countrycode.do")
    Single<CountryCodeResponse> getContryCode();

    /**
     * Same path as clientbanner below, but with no type field and an empty body. It converts to
     * BannerBean instead of BannerBeanWithStatus.
     */
    @POST("/clientbanner")
    Single<BannerBean> getHomeBanner();

    @FormUrlEncoded
    @POST("/clientbanner")
    Single<BannerBeanWithStatus> clientbanner(@Field("type") String type);

    /**
     * The parameter named type is sent as action. A keyword containing spaces or non-ASCII text is
     * percent-encoded in the URL.
     */
    @GET("/channelajax/searchapi")
    Single<Search> searchapi(@Query("action") String type, @Query("sex") String sex, @Query("keyword") String keyword);

    @FormUrlEncoded
    @POST("/Sdk/getWechatUserinfo.do")
    Single<String> getWechatUserinfo(@Field("code") String code, @Field("P33") String P33);

    @FormUrlEncoded
    @POST("/gethotwordslist")
    Single<HotTag> gethotwordslist(@Field("action") String action);

    @FormUrlEncoded
    @POST("/gethotwordsnewlist")
    Single<HotTag> gethotwordsnewlist(@Field("action") String action);

    /**
     * pageName goes out under the lower-case key pagename.
     */
    @FormUrlEncoded
    @POST("/ajax/getpopup.do")
    Single<String> getpopup(@Field("types") String types, @Field("pagename") String pageName);

    @POST("/ajax/getpopupconfig.do")
    Single<String> getpopupconfig();


    /**
     * Same path as gethotwordslist, but it sends number instead of action and returns the raw
     * String rather than HotTag.
     */
    @FormUrlEncoded
    @POST("/gethotwordslist")
    Single<String> gethotwordslistWithString(@Field("number") String number);


    /**
     * Eight form fields, with paging sent as Strings. Any null filter, such as classIds, is left
     * out of the body.
     */
    @FormUrlEncoded
    @POST("/getbooks")
    Single<String> getsearch(@Field("keyword") String keyword,@Field("pagenum") String pagenum,@Field("pagesize") String pageSize,
                             @Field("order") String order,@Field("sex_flag") String sexFlag, @Field("classids") String classIds,
                             @Field("finish") String finish,@Field("charnum") String charnum);


    /**
     * The explicit value attribute is the same as writing Field("version"). It adds ajax and
     * version to the pageconfig request.
     */
    @FormUrlEncoded
    @POST("/listmodules")
    Single<ListmodulesBean> getlistmodulesWithVersion(@Field("pageconfig") String pageconfig,
                                              @Field("ajax") String ajax,
                                              @Field(value = "version") String version);

    @FormUrlEncoded
    @POST("/listmodules")
    Single<String> getlistmodulesWithString(@Field("pageconfig") String pageconfig);

    @FormUrlEncoded
    @POST("/listmodules")
    Single<String> getlistmodulesWithNewString(@Field("pageconfig") String pageconfig,
                                             @Field("ajax") String ajax);

    /**
     * Shares the name getlistmodules with the one-argument form, and Java selects it by the second
     * argument, classimg.
     */
    @FormUrlEncoded
    @POST("/listmodules")
    Single<ListmodulesBean> getlistmodules(@Field("pageconfig") String pageconfig,@Field(value = "classimg") String classimg);


    @POST("/clickhotword")
    Single<Object> clickhotword();

    @FormUrlEncoded
    @POST("/topnums.do")
    Single<String> topnums(@Field("bid") String bid, @Field("cid") String cid, @Field("ajax") String ajax);

    @FormUrlEncoded
    @POST("/getmenuconfig.do")
    Single<String> getmenuconfig(@Field("type") String type);

    @POST("/vipRecharge")
    Single<String> vipRecharge();

    /**
     * Posts to the same path as getFenxiang below. Here the first key is fenxiang_last_time
     * instead of bid.
     */
    @FormUrlEncoded
    @POST("/restsajax/getfenxiang")
    Single<String> getFenxiangPerson(@Field("fenxiang_last_time") String last_time,@Field("type") String type);

    @FormUrlEncoded
    @POST("/restsajax/getfenxiang")
    Single<String> getFenxiang(@Field("bid") String bid, @Field("type") String type);

    @GET("/taskclientgetall")
    Single<String> taskclientgetall();

    /**
     * Builds the URL from id alone. For example, taskgo("7") requests /taskgo.do?id=7.
     * taskgetreward follows the same pattern.
     */
    @GET("/taskgo.do")
    Single<String> taskgo(@Query("id") String id);

    @GET("/taskgetreward.do")
    Single<String> taskgetreward(@Query("id") String id);

    @FormUrlEncoded
    @POST("/taskjudge.do")
    Single<String> taskjudge(@Field("code") String code,@Field("time") String time,@Field("sign") String sign);

    /**
     * The parameter names and keys match one to one. page and pagesize are sent as Strings.
     */
    @FormUrlEncoded
    @POST("/taskgetbook.do")
    Single<String> taskgetbook(@Field("task_code") String task_code,@Field("page") String page,@Field("pagesize") String pagesize);

    /**
     * Same path and fields as getFlowInformation below; only the result type differs, so the
     * caller parses this String itself.
     */
    @FormUrlEncoded
    @POST("/getInformationFlowBooks")
    Single<String> getFlowInformationWithString(@Field("pageconfig") String pageconfig,
                                              @Field("classid2") String classId2,
                                              @Field(value = "init") String init, @Field(value = "classid") String classId);

    /**
     * Converts the same reply into FlowBooksEntity. init and classid use the explicit value form,
     * which is the same as the short form.
     */
    @FormUrlEncoded
    @POST("/getInformationFlowBooks")
    Single<FlowBooksEntity> getFlowInformation(@Field("pageconfig") String pageconfig,
                                                 @Field("classid2") String classId2,
                                                 @Field(value = "init") String init, @Field(value = "classid") String classId);
}
