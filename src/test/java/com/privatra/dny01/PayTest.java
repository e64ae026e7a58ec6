package com.privatra.dny01;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.google.gson.Gson;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.pay.googlepay.GooglePayActivity;
import com.privatra.dny01.service.CheckPayService;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import bookserver.BookServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTest {

    /** A form POST to the book server, as the app's own calls reach it. */
    private static String post(String path, String... kv) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // Arguments come as name, value pairs. An odd count fails with an
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(Constant.HOST + path).post(body.build()).build();
        // The call runs synchronously on the test thread, so the whole answer is read before the
        // caller parses it.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Saves the user a server answer describes, as the login screens do. */
    private static UserEntity save(String userJson) {
        UserEntity user = new Gson().fromJson(userJson, UserEntity.class);
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.getMyApplication().saveDATA(app, user);
        return user;
    }

    private static UserEntity register(String phone) throws IOException {
        post("sendmobcode.do", "mobileid", phone, "type", "register");
        // The code must be asked for first. lastCode returns the code the server issued for this
        // phone, which is sent here as the password field.
        return save(post("registermob.do", "mobileid", phone, "userpassword", "secret1", "password", BookServer.lastCode(phone)));
    }

    /** The next started activity of the given class, skipping others the screen started first. */
    private static Intent started(Activity from, Class<?> cls) {
        // Each getNextStartedActivity call removes that intent, so intents skipped here are gone
        // for later calls. Returns null once the queue is empty.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component are passed over instead of failing.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    private static GoogleOrderEntity order(String payid) {
        // Returns null when no stored order has this payid. payid itself must not be null.
        for (GoogleOrderEntity o : DbSeeionHelper.getInstance().getGoogleOrderDataFromDB()) {
            if (payid.equals(o.getPayid())) {
                return o;
            }
        }
        return null;
    }

    private static PayActivity open(Intent toPay) {
        assertNotNull(toPay);
        return Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
    }

    /** Waits for the amounts and pay types, taps the first amount: the intent to Google Play. */
    private static Intent tapFirstAmount(PayActivity pay) {
        RecyclerView amounts = pay.findViewById(R.id.pay_recyclerview);
        // The amounts load in the background, so the list has no rows until they arrive.
        waitFor(() -> amounts.getChildCount() > 0);
        ListAdapter types = ((ListView) pay.findViewById(R.id.pay_type_listview)).getAdapter();
        // Exactly one pay type must be offered.
        assertEquals(1, types.getCount());
        assertEquals("6元", ((TextView) amounts.getChildAt(0).findViewById(R.id.pay_recy_item_money_tv)).getText().toString());
        amounts.getChildAt(0).performClick();
        // An array holds the match because a lambda can only capture effectively final locals.
        Intent[] toGoogle = new Intent[1];
        // Each poll drains the queue up to the first GooglePayActivity intent.
        waitFor(() -> (toGoogle[0] = started(pay, GooglePayActivity.class)) != null);
        return toGoogle[0];
    }

    @Test
    public void rechargeFromPersonTabEndsUnpaidWithoutGooglePlayPurchase() throws Exception {
        UserEntity user = register("13900770001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.person_relative).performClick();
        // The pay button exists only once the person tab has loaded its header.
        waitFor(() -> home.findViewById(R.id.person_header_pay_btn) != null);
        home.findViewById(R.id.person_header_pay_btn).performClick();
        PayActivity pay = open(started(home, PayActivity.class));
        // A registered member gets no tourist tip, unlike the guest below.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_is_tourists).getVisibility());

        Intent toGoogle = tapFirstAmount(pay);
        String payid = toGoogle.getStringExtra("payid");
        assertNotNull(payid);
        // nothing bought in Google Play
        GooglePayActivity google = Robolectric.buildActivity(GooglePayActivity.class, toGoogle).setup().get();
        // No purchase is set in BillingService, so the screen finishes on its own with the failure
        // toast.
        waitFor(google::isFinishing);
        assertEquals(google.getString(R.string.google_pay_failed), ShadowToast.getTextOfLatestToast());
        // A failed buy leaves no order row and no credit.
        assertNull(order(payid));
        assertEquals(0, BookServer.balance(user.usercode));
    }

    @Test
    public void orderRefusedByServerStartsNoPurchase() {
        UserEntity stranger = new UserEntity();
        // The server does not know this usercode. It is saved without any server call, so the
        // server refuses the order.
        stranger.usercode = "paytest-unknown";
        stranger.username = "paytest";
        MyApplication.getMyApplication().saveDATA(RuntimeEnvironment.getApplication(), stranger);
        Intent toGoogle = tapFirstAmount(open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)));
        // A refused order gives the Google Play screen no payid.
        assertNull(toGoogle.getStringExtra("payid"));
        GooglePayActivity google = Robolectric.buildActivity(GooglePayActivity.class, toGoogle).setup().get();
        assertTrue(google.isFinishing());
        // No buy request reached Google Play.
        assertNull(shadowOf(google).getLastIntentSenderRequest());
        assertEquals(google.getString(R.string.google_pay_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googlePlayPurchaseFromPayPageStaysUnconfirmed() throws Exception {
        UserEntity user = register("13900770002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a link of a web page to the pay page
        Tools.openBroActivity(home, Constant.HOST + "Pays.do?from=web");
        Intent toGoogle = tapFirstAmount(open(started(home, PayActivity.class)));
        String payid = toGoogle.getStringExtra("payid");
        String productid = toGoogle.getStringExtra("productid");
        // developerPayload carries the payid and the token is made from it, so the stored order
        // can be matched. A payid "p1" gives the token "tok-p1".
        String purchase = new JSONObject().put("productId", productid).put("purchaseToken", "tok-" + payid)
                .put("orderId", "GPA.0002").put("developerPayload", payid).toString();
        // This is set before GooglePayActivity is built, so the billing stub has this purchase to
        // answer with.
        BillingService.setPurchase(purchase);

        GooglePayActivity google = Robolectric.buildActivity(GooglePayActivity.class, toGoogle).setup().get();
        ShadowActivity.IntentSenderRequest buy = shadowOf(google).getLastIntentSenderRequest();
        assertNotNull(buy);
        // RESPONSE_CODE 0 is Play billing's success code.
        shadowOf(google).callOnActivityResult(buy.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase));
        waitFor(google::isFinishing);
        assertEquals(google.getString(R.string.google_pay_unconfirmed), ShadowToast.getTextOfLatestToast());
        // The order row keeps the purchase token as recp while the server has not confirmed it.
        assertEquals("tok-" + payid, order(payid).getRecp());
        assertEquals(0, BookServer.balance(user.usercode));
    }

    @Test
    public void unconfirmedPlayPurchaseIsRecoveredAndKeptUntilServerConfirms() throws Exception {
        UserEntity user = register("13900770003");
        // The payid is unique per user, so reruns do not meet an earlier order row.
        String payid = "recover-" + user.usercode;
        // This is set before the home screen starts. Home finds the pending purchase and records
        // it as an order.
        BillingService.setPurchase(new JSONObject().put("productId", "coins600").put("purchaseToken", "tok-" + payid)
                .put("orderId", "GPA.0003").put("developerPayload", payid).toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> order(payid) != null);

        // The first service the home screen starts must be CheckPayService.
        Intent check = shadowOf(home).getNextStartedService();
        assertEquals(CheckPayService.class.getName(), check.getComponent().getClassName());
        // Flags 0 and start id 1 make this a first plain start.
        ServiceController<CheckPayService> service = Robolectric.buildService(CheckPayService.class, check).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // The order stays until the server confirms, which it has not.
        assertNotNull(order(payid));
        assertEquals(0, BookServer.balance(user.usercode));
        // The order is removed so later tests do not find it.
        DbSeeionHelper.getInstance().deleteGoogleOrderEntity(payid);
    }

    @Test
    public void guestSeesTouristTipAndBindPhoneLink() throws Exception {
        // Registering by device id makes a guest user.
        save(post("Userajax/autoregister", "P28", "paytest-device"));
        PayActivity pay = open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_is_tourists).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.top_tour_tip).getVisibility());

        pay.findViewById(R.id.pay_is).performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // Tapping the tip opens only a popup, not a browser page.
        assertNull(started(pay, BrowserActivity.class));
        tip.getContentView().findViewById(R.id.tourists_close).performClick();
        assertFalse(tip.isShowing());

        pay.findViewById(R.id.security_bind).performClick();
        Intent bind = started(pay, BrowserActivity.class);
        assertTrue(bind.getStringExtra("go_url").startsWith(Constant.MOBIND_PHONE));
    }
}
