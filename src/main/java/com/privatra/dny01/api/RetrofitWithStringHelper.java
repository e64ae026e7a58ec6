/*
 * Counterpart of the Gson helper that uses the string-converting Retrofit adapter from HttpUtils.
 * Most calls therefore return the raw response body as a Single<String> that the caller parses
 * itself, and the chapter calls return the whole retrofit2 Response. getService creates one shared
 * instance lazily. On every call it also tries to fill MyApplication's P33 from
 * Tools.getPasteString, and if that throws it prints the exception and still returns the helper.
 * Methods forward their arguments to RetrofitService; some insert fixed values such as "N",
 * "checkpoint", "hit" or "1", or turn a number into text.
 */
package com.privatra.dny01.api;

import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.HttpUtils;

import io.reactivex.Single;

import retrofit2.Response;

public class RetrofitWithStringHelper {
    /**
     * Created on the first getService call and reused afterwards; it is never cleared.
     */
    private static RetrofitWithStringHelper instance;
    private RetrofitService service=null;
    /**
     * Each construction builds its own proxy from the string adapter, separate from the proxy the
     * Gson helper holds.
     */
    public RetrofitWithStringHelper(){
        service = HttpUtils.getRetrofitWithStringAdapter().create(RetrofitService.class);
    }

    public static RetrofitWithStringHelper getService(){
        if (instance==null){
            instance =new RetrofitWithStringHelper();
        }
        // Unlike the Gson helper, this block is wrapped in try/catch. If fetching the application
        // or the value throws, the trace is only printed and the instance is still returned, and
        // while P33 stays null the next call repeats the attempt.
        try {
            if (MyApplication.getMyApplication().getP33()==null){
                MyApplication.getMyApplication().setP33(Tools.getPasteString(MyApplication.getMyApplication()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }



    /**
     * Returning Response<String> gives the caller the HTTP status and headers along with the body.
     * "N" is always sent third, and the overload below adds ad as a fourth argument.
     */
    public Single<Response<String>> getChapterInfo(int book, int cid){
        return service.getChapterInfo(book,cid,"N");
    }

    public Single<Response<String>> getChapterInfo(int c_id, int cid,String ad){
        return service.getChapterInfo(c_id,cid,"N",ad);
    }
    //下载章节列表
    public Single<String> getChapterList(String book){
        // map(response -> response) passes each value through unchanged, so the Single carries the
        // same String the service produced.
        return service.downloadchapterlist(book).map(response -> response);
    }

    //获取首页书籍
    public Single<String> getFlowInformation(String book, String cat) {
        // The first argument is always "informationbook". The caller's book and cat are sent as
        // cat then book, and the last argument is "0" when Tools.isCurrentBoy() is true and "2"
        // otherwise.
        return service.getFlowInformationWithString("informationbook",cat,book, Tools.isCurrentBoy() ?"0":"2");
    }

    //获取列表书籍
    public Single<String> getListmodules(String id){
        return service.getlistmodulesWithString(id);
    }

    //打赏
    public Single<String> clientDaShang(String postData, String count, String content){
        return service.clientDaShang(postData,count,content);
    }

    //获取打赏榜
    public Single<String> clientGetBookDaShang(String bid, String type){
        return service.clientGetBookDaShang(bid, type);
    }

    //客户端获取红包榜单
    public Single<String> clientGetRedTicketInfo(String bid, String type){
        return service.clientGetRedTicketInfo(bid, type);
    }

    //发送红包
    public Single<String> clientSendRedTicket(String bid, String tag,String money){
        return service.clientSendRedTicket(bid, tag,money);
    }

    //领取打赏
    public Single<String> clientGetDaShangPrize(String bid){
        return service.clientGetDaShangPrize(bid);
    }

    //分享书籍回调
    public Single<String> clientShareBookCallBack(String bid,String type){
        return service.clientShareBookCallBack(bid,type);
    }

    public Single<String> taskjudge(String note, long time, String sign){
        // The long time is turned into decimal text before the call, for example 42 becomes "42",
        // so the service receives it as a string.
        return service.taskjudge(note,time+"",sign);
    }

    //检测代码
    public Single<String> checkUserCode(){
        return service.checkUserCode();
    }

    //获取分享
    public Single<String> getfenxiang(String bid, String type){
        return service.getFenxiang(bid, type);
    }


    //获取分享
    public Single<String> getfenxiangPerson(String type, String lastTime){
        // The argument order is swapped: lastTime is passed first and type second.
        return service.getFenxiangPerson(lastTime,type);
    }

    //自动注册
    public Single<String> autoRegister(){
        // Takes no input; the service always receives "get" and "android".
        return service.autoRegister("get","android");
    }

    //获取消息通知个数
    public Single<String> getUserMsgNum(){
        return service.getUserMsgNum();
    }

    public Single<String> newandroidrequest(String id){
        // The service receives "checkpoint" first and the caller's id second.
        return service.newandroidrequest("checkpoint",id);
    }

    //获取发现页菜单
    public Single<String> getmenuconfig(String ad){
        return service.getmenuconfig(ad);
    }



    //VIP充值
    public Single<String> vipRecharge(){
        return service.vipRecharge();
    }


    //获取全部任务
    public Single<String> taskclientgetall(){
        return service.taskclientgetall();
    }


    //执行任务
    public Single<String> taskgo(String id){
        return service.taskgo(id);
    }


    //领取任务奖励
    public Single<String> taskgetreward(String id){
        return service.taskgetreward(id);
    }

    //获取任务
    public Single<String> taskgetbook(String use_addtime, String bid, String TypeToDo){
        return service.taskgetbook(use_addtime, bid, TypeToDo);
    }

    //获取限免倒计时
    public Single<String> getpopupconfig(){
        return service.getpopupconfig();
    }


    //获取限免倒计时
    public Single<String> getpopup(String bookID, String is_pri){
        return service.getpopup(bookID, is_pri);
    }

    //获取试读章节弹窗次数
    public Single<String> counttanchuang(String bookID, String is_pri){
        return service.counttanchuang(bookID, is_pri);
    }

    //点赞
    public Single<String> sendZan(String idea_id, String type){
        return service.sendZan(idea_id, type);
    }

    //获取版本
    public Single<String> getversion(String cat, String type, String bid, String o, String fr, String link){
        return service.getversion(cat, type, bid, o, fr, link);
    }

    //登出
    public Single<String> clientloginout(){
        return service.clientloginout();
    }

    //gdt广告激活
    public Single<String> gdtAdActivate(String href, String androidId, String imei, String idfa, String ip){
        return service.gdtAdActivate(href, androidId, imei, idfa, ip);
    }

    //gpay订单验证
    public Single<String> getOrderInfo(String orderId){
        // Sends "getOrderInfo" as a fixed first argument, with the order id second.
        return service.getOrderInfo("getOrderInfo",orderId);
    }

    //统计点击
    public Single<String> counttip(String use_addtime, String bid, String activity_id){
        // The service receives use_addtime, bid and then the fixed "hit" in third place.
        return service.counttip(use_addtime, bid, "hit");
    }

    public Single<String> topnums(String use_addtime, String tipNum){
        // Sends use_addtime and tipNum with a fixed "1" as the third argument.
        return service.topnums(use_addtime, tipNum, "1");
    }

    //积分阅读奖励
    public Single<String> jifenreadreward(int cid,int rew,int version, long bid, String s, String money, String moneyScore, String coins, String data) {
        // Forwards nine values in order. cid, rew, version and bid keep their numeric types here,
        // unlike taskjudge, which turns its time into text before the call.
        return service.jifenreadreward(cid,rew,version,bid,s,money,moneyScore,coins,data);
    }

    public Single<String> jifenreadrewardWith(int cid,int rew,int version, long bid, String phone, String getdata, String money, String tui) {
        // Variant of jifenreadreward whose last four arguments are phone, getdata, money and tui
        // rather than s, money, moneyScore, coins and data.
        return service.jifenreadrewardWith(cid,rew,version,bid,phone,getdata,money,tui);
    }
    /**
     * 绑定极光
     */
    public Single<String> pushBindDevice(String mPostData, String nikename, String registration_ID) {
        return service.pushBindDevice(mPostData,nikename,registration_ID);
    }

    /**
     * 统计push推送
     */
    public Single<String> clientCountPushMessage(String messageId, String postData){

        // Calls the service method clientCountPush, passing the message id before postData.
        return service.clientCountPush(messageId,postData);
    }

    //收藏书籍
    public Single<String> insertfav(String book_id){

        // insertfav adds a fixed "1" after the book id, while addbookbshelf below sends the id
        // alone to a different service method.
        return service.insertfav(book_id,"1");
    }

    //收藏书籍
    public Single<String> addbookbshelf(String book_id){

        return service.addbookbshelf(book_id);
    }

    /**
     * 上传用户的行为
     */
    public Single<String> pushSubmitUserBehavior(String bookId, String type, String postData){

        return service.pushSubmitUserBehavior(bookId, type, postData);
    }

    /**
     * 检查书架书籍，服务器端的更新状态。
     */
    public Single<String> checkAllBookUpdate(String data){

        return service.checkAllBookUpdate(data);
    }

    public Single<String> gethotwordslistWithString(String h){

        return service.gethotwordslistWithString(h);
    }

    public Single<String> clientGetRecommendBook(String bookId){

        // Adds a fixed "1" after the book id and returns the raw string, unlike the Gson helper's
        // method of the same name, which sends only the id and parses a RecommendBook.
        return service.clientGetRecommendBook(bookId,"1");
    }

    public Single<String> getsearch(String user, String useraction, String useraddtime, String keywordtoserver, String key_search, String key_search_algorithm, String key_search_id, String article){

        return service.getsearch(user,useraction,useraddtime,keywordtoserver,key_search,key_search_algorithm,key_search_id,article);
    }

    public Single<String> delfavall() {

        return service.delfavall();
    }

    public Single<String> getWechatUserinfo(String accessToken, String openId) {

        return service.getWechatUserinfo(accessToken,openId);
    }


    //绑定微信
    public Single<String> wechatbind(String wechatString) {

        return service.wechatbind(wechatString);
    }

    //绑定FB
    public Single<String> facebookbind(String fbString) {

        return service.facebookbind(fbString);
    }

    //订阅
    public Single<String> clientDingYue(String s, String bookId, String about) {

        return service.clientDingYue(s,bookId,about);
    }

    //订阅
    public Single<String> clientDingYue(String s, String bookId) {

        // This two-argument overload calls the service's two-argument clientDingYue and sends no
        // about value.
        return service.clientDingYue(s,bookId);
    }

    public Single<String> syncPushBooks(String ad, String cat, String keywordtoserver) {

        return service.syncPushBooks(ad,cat,keywordtoserver);
    }

    public Single<String> orderChapter(String cat, String ad, String book_id, String chapter_id) {

        return service.orderChapter(cat,ad,book_id,chapter_id);
    }

    //获取列表书籍
    public Single<String> getlistmodulesWithNewString(String id){
        // Sends the id with a fixed "1" to getlistmodulesWithNewString, whereas getListmodules
        // above calls getlistmodulesWithString with the id alone.
        return service.getlistmodulesWithNewString(id,"1");
    }

    //获取充值信息
    public Single<String> getRechargeInfo(String channel) {

        return service.getRechargeInfo(channel);
    }


    //支付方式
    public Single<String> paytype(String cat, String ad, String keywordtoserver) {

        return service.paytype(cat,ad,keywordtoserver);
    }


    //书籍推送开关
    public Single<String> bookPushSwitch(String book_id, String chapterId, String changeTo) {

        // The three values are forwarded in order; changeTo is the last argument after the book
        // and chapter ids.
        return service.bookPushSwitch(book_id,chapterId,changeTo);
    }

    //作者信息2
    public Single<String> clientGetAuthorInfoAndOtherBook(String id,String postData,String keywordtoserver){
        // Forwards the id, postData and keywordtoserver unchanged, and returns the body as text
        // rather than the AuthorOtherBook entity the Gson helper parses.
        return service.clientGetAuthorInfoAndOtherBook(id,postData,keywordtoserver);
    }
}
