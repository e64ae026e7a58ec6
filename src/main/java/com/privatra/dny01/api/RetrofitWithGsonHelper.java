/*
 * Wraps a RetrofitService built on the Gson-converting Retrofit from HttpUtils, so each server
 * call returns an RxJava Single that carries a typed entity parsed from the response. Callers get
 * the shared instance through getService. It creates the instance lazily on the first call, and on
 * every call it fills MyApplication's P33 value from Tools.getPasteString while that value is
 * still null. Most methods pass their arguments straight to the service. A few add fixed values
 * such as "1", "free" or "new", or choose a value from Tools.isCurrentBoy().
 */
package com.privatra.dny01.api;

import com.privatra.dny01.application.MyApplication;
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
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.HttpUtils;

import io.reactivex.Single;

public class RetrofitWithGsonHelper{
    /**
     * Set by getService on its first call and never reset, so later calls return this same object.
     */
    private static RetrofitWithGsonHelper instance;
    /**
     * Generated proxy for RetrofitService, assigned once in the constructor; every method below
     * delegates to it.
     */
    private RetrofitService service=null;
    /**
     * The constructor is public, so code can also create extra helpers, and each one builds its
     * own proxy through HttpUtils; getService reuses a single one.
     */
    public RetrofitWithGsonHelper(){
        service = HttpUtils.getRetrofitWithGsonAdapter().create(RetrofitService.class);
    }

    public static RetrofitWithGsonHelper getService(){
        if (instance==null){
            instance =new RetrofitWithGsonHelper();
        }
        // This check runs on every getService call, not only when the instance is first created,
        // so a P33 that is null again is refilled the next time any caller asks for the service.
        if (MyApplication.getMyApplication().getP33()==null){
            MyApplication.getMyApplication().setP33(Tools.getPasteString(MyApplication.getMyApplication()));
        }
        return instance;
    }





    //获取开屏广告
    public Single<Advertises> getadvertises(){
        // Each method returns the service's Single unchanged, so network and parsing errors reach
        // the subscriber through the Single's error path.
        return service.getadvertises();
    }

    //获取用户余额积分等信息
    public Single<MoneyStatus> getMoneyStatus(){
        return service.getMoneyStatus();
    }

    //获取首页banner
    public Single<BannerBean> getHomeBanner(){
        return service.getHomeBanner();
    }

    //获取列表书籍
    public Single<ListmodulesBean> getListmodules(String id){
        // Both getListmodules and getlistmodulesWithNew send the id with the same fixed "1", so
        // they make the same service call with the same arguments.
        return service.getlistmodules(id,"1");
    }

    //获取商城书籍
    public Single<ShopDataBean> getShopData(){
        return service.getShopData();
    }
    //获取列表书籍
    public Single<ListmodulesBean> getlistmodulesWithNew(String id){
        return service.getlistmodules(id,"1");
    }

    //获取首页书籍
    public Single<FlowBooksEntity> getFlowInformation(String book, String page, String cat) {
        // The caller passes book, page, cat, but the service receives book, cat, page. The fourth
        // argument is "0" when Tools.isCurrentBoy() is true and "2" otherwise.
        return service.getFlowInformation(book,cat,page, Tools.isCurrentBoy() ?"0":"2");
    }


    //获取热词
    public Single<HotTag> gethotwordslist(String id){
        return service.gethotwordslist(id);
    }

    //获取书籍信息
    public Single<ClientBookInfo> clientGetBookInfo(String id){
        return service.clientGetBookInfo(id);
    }

    //获取书籍信息
    public Single<BookEntity> getBookInfo(String id){
        // Adds a fixed "1" as the second argument and parses into BookEntity, while
        // clientGetBookInfo above sends only the id and parses into ClientBookInfo.
        return service.getBookInfo(id,"1");
    }

    public Single<RecommendBook> clientGetRecommendBook(String id){
        return service.clientGetRecommendBook(id);
    }

    public Single<BookStatus> clientGetBookStatus(String id){
        // The second argument is always the fixed "free", so callers can only vary the id.
        return service.clientGetBookStatus(id,"free");
    }
    //作者信息
    public Single<AuthorOtherBook> clientGetAuthorOtherBook(String id){
        return service.clientGetAuthorOtherBook(id);
    }

    //读取评论信息
    public Single<BookComment> clientGetBookComment(String id){
        return service.clientGetBookComment(id);
    }

    //点击热词
    public Single<Object> clickhotword(){
        return service.clickhotword();
    }

    //搜索
    public Single<Search> searchapi(String sex, String keyword){
        // The first argument is the literal string "searchtip"; sex goes in second place and
        // keyword in third.
        return service.searchapi("searchtip",sex,keyword);
    }

    //补发奖励
    public Single<Object> landminePush(String landmine, String time, String action_time, String sign) {
        // All four values, including the sign, are forwarded in the order they arrive.
        return service.landminePush(landmine,time,action_time,sign);
    }


    //开启app校验
    public Single<Object> getuuidcount(String alias) {
        return service.getuuidcount(alias);
    }
    //自己统计
    public Single<Object> collectUserAction(String data, String muid, String sign) {
        return service.collectUserAction(data,muid,sign);
    }

    //发送鲜花
    public Single<SendZanSuccess> clientSendFlower(String bid, String pid, String num){
        return service.clientSendFlower(bid,pid,num);
    }

    //获取全部评论
    public Single<AllComment> getcomment(String bid, String chapterid, String pagenum, String type, String clientuse, String order){
        // A fixed "1" is inserted as the third argument, between chapterid and pagenum, so every
        // argument after chapterid moves one position to the right.
        return service.getcomment(bid,chapterid,"1",pagenum,type,clientuse,order);
    }

    //上传图片
    public Single<UploadResult> uploadUrl(String pic){
        return service.uploadUrl(pic);
    }

    //发表评论
    public Single<Comment> addComment(String bid, String chapterid, String content){
        // The fixed "1" goes in third place, between the chapter id and the content.
        return service.addComment(bid,chapterid,"1",content);
    }

    //获取回复
    public Single<ReplyComment> getreply(String bid, String ajax, String comment_id, String active_id, String pagenum, String pagesize, String type){
        // The seven strings go to the service in the same order, so callers must match the
        // service's parameter positions exactly.
        return service.getreply(bid,ajax,comment_id,active_id,pagenum,pagesize,type);
    }

    //发表回复
    public Single<ReplyComment> addreply(String bid, String ajax, String comment_id, String content, String muid, String mnickname, String reply_uid, String reply_name){
        // Forwards all eight strings in order; the reply content sits fourth, after the comment
        // id.
        return service.addreply(bid,ajax,comment_id,content,muid,mnickname,reply_uid,reply_name);
    }

    //获取热词2
    public Single<HotTag> gethotwordsnewlist(String keyword){
        return service.gethotwordsnewlist(keyword);
    }

    public Single<RegisterResponse> loginByFaceBook(String jsonString) {

        // Sends a whole JSON string and parses a RegisterResponse, while loginByFaceBookOuther
        // below sends only a token and parses an OtherLoginResponse.
        return service.loginByFaceBook(jsonString);
    }

    //facebook login
    public Single<OtherLoginResponse> loginByFaceBookOuther(String fbToken) {
        return service.loginByFaceBookOuther(fbToken);
    }

    public Single<OtherLoginResponse> getlineUserinfo(String accesstoken, String access_token) {
        // The two parameters differ only by an underscore and are forwarded in this order, so
        // swapping them at a call site changes which value the service gets first.
        return service.getlineUserinfo(accesstoken,access_token);
    }

    //获取专题列表
    public Single<BannerBeanWithStatus> clientbanner(String cat){
        return service.clientbanner(cat);
    }

    //获取国家码
    public Single<CountryCodeResponse> getContryCode() {
        return service.getContryCode();
    }

    //登陆接口
    public Single<LoginResponse> login(String e_name, String password) {
        return service.login(e_name,password);
    }

    //发送验证码
    public Single<SendCodeResponse> sendmobcode(String areacode, String telno) {
        return service.sendmobcode(areacode,telno);
    }

    //找回密码接口
    public Single<FindPwdResponse> mobfindpwd(String area, String tel_number, String passwd) {
        return service.mobfindpwd(area,tel_number,passwd);
    }

    //注册
    public Single<RegisterResponse> registermob(String areacode, String telno, String passwd) {
        return service.registermob(areacode,telno,passwd);
    }

    //获取列表书籍
    public Single<ListmodulesBean> getlistmodulesWithNewVersion(String id){
        // Sends the id with "1" and "new" to getlistmodulesWithVersion, which is a different
        // service method from the two-argument getlistmodules used above.
        return service.getlistmodulesWithVersion(id,"1","new");
    }
}
