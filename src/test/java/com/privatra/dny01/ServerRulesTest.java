package com.privatra.dny01;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.ui.presenter.ReadPresenter;
import com.privatra.dny01.ui.view.ReadView;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import bookserver.BookServer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A few rules of the book server, reached through the app's own calls. */
public class ServerRulesTest extends AppTest {

    private static <T> T get(Single<T> call) {
        // The call runs on the io scheduler and the test thread blocks for its value; a failed
        // call throws here.
        return call.subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Registers the phone as RegisterPresenter does and saves the user as the app does; its usercode. */
    private static String register(String phone) {
        RetrofitWithGsonHelper api = RetrofitWithGsonHelper.getService();
        assertEquals(1, get(api.sendmobcode(phone, "register")).getStatus());
        // The code is read straight from the test server, as a user would read it from an SMS.
        RegisterResponse user = get(api.registermob(phone, BookServer.lastCode(phone), "secret1"));
        // Stores the user so that later app calls are made as this user, which is what turns
        // hs_status from 3 to 1.
        MyApplication.getMyApplication().autoregisterSucess(user);
        return user.getUsercode();
    }

    @Test
    public void registerCodeIsKeptUntilUsedAndChecked() {
        String phone = "85290001001";
        RetrofitWithGsonHelper api = RetrofitWithGsonHelper.getService();
        // A number this short is refused with status 0.
        assertEquals(0, get(api.sendmobcode("123", "register")).getStatus());
        assertEquals(1, get(api.sendmobcode(phone, "register")).getStatus());
        String code = BookServer.lastCode(phone);
        assertNotNull(code);
        // Picks a code that is sure to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(0, get(api.registermob(phone, wrong, "secret1")).getStatus());
        // A wrong attempt leaves the code in place.
        assertEquals(code, BookServer.lastCode(phone));
        RegisterResponse user = get(api.registermob(phone, code, "secret1"));
        assertEquals(1, user.getStatus());
        // A successful registration consumes the code.
        assertNull(BookServer.lastCode(phone));
        // Once the number is registered, no further register code is sent for it.
        assertEquals(0, get(api.sendmobcode(phone, "register")).getStatus());
        assertEquals(1, get(api.login(phone, "secret1")).getStatus());
    }

    @Test
    public void vipChapterRefusedUntilBoughtAndBuyingTakesTheBalance() throws Exception {
        RetrofitWithStringHelper api = RetrofitWithStringHelper.getService();
        Response<String> guest = get(api.getChapterInfo(106, 10603));
        assertEquals("3", guest.headers().get("hs_status"));
        String usercode = register("85290001002");
        assertEquals("1", get(api.getChapterInfo(106, 10603)).headers().get("hs_status"));
        // The new account has no balance, so the purchase is refused.
        assertEquals(0, new JSONObject(get(api.orderChapter("106", "10603", "N", "1"))).getInt("status"));
        BookServer.credit(usercode, 1000);
        JSONObject bought = new JSONObject(get(api.orderChapter("106", "10603", "N", "1")));
        assertEquals(1, bought.getInt("status"));
        // The order reply reports the balance left after paying.
        assertEquals(bought.getInt("money"), BookServer.balance(usercode));
        assertTrue(BookServer.balance(usercode) < 1000);
        Response<String> chapter = get(api.getChapterInfo(106, 10603));
        assertEquals(200, chapter.code());
        assertEquals(1, new JSONObject(chapter.body()).getInt("IsOrder"));
        // the next VIP chapter is still refused
        assertEquals("1", get(api.getChapterInfo(106, 10604)).headers().get("hs_status"));
    }

    @Test
    public void readingRewardNeedsTheRightSign() throws Exception {
        register("85290001003");
        List<String> rewards = new ArrayList<>();
        // The proxy records only getRewardSucess calls, as "amount unit". Any other method gets
        // null back, which suits void methods but would throw for one returning a primitive.
        ReadView.View view = (ReadView.View) Proxy.newProxyInstance(ReadView.View.class.getClassLoader(),
                new Class[]{ReadView.View.class}, (proxy, m, args) -> {
                    if (m.getName().equals("getRewardSucess")) {
                        rewards.add(args[0] + " " + args[1]);
                    }
                    return null;
                });
        ReadPresenter presenter = new ReadPresenter();
        presenter.attachView(view);
        // five minutes read, as ReadActivity reports it
        presenter.submitReadTime(1, 105, 10501, 300, false, "1");
        waitFor(() -> !rewards.isEmpty());
        assertEquals("10 元宝", rewards.get(0));
        JSONObject refused = new JSONObject(get(RetrofitWithStringHelper.getService()
                .jifenreadrewardWith(1, 105, 10501, 300, "0", "", "0123456789abcdef0123456789abcdef", "1")));
        assertEquals(0, refused.getInt("status"));
        JSONObject user = new JSONObject(get(RetrofitWithStringHelper.getService().checkUserCode()));
        assertEquals(10, user.getInt("egold"));
    }
}
