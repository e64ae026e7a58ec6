package com.privatra.dny01;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.JSHandler;
import com.privatra.dny01.entity.RefreshUserInfoMessage;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.push.PushIntentService;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.FogetPwdActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.LoginActivity;
import com.privatra.dny01.ui.activity.RegisterActivity;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import bookserver.BookServer;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * Starts at 100000000 plus the clock's milliseconds mod 800000000. That keeps numbers at nine
     * digits and makes repeated runs unlikely to reuse a registered phone.
     */
    private static final AtomicLong PHONES = new AtomicLong(100000000L + System.currentTimeMillis() % 800000000L);

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static UserEntity savedUser() {
        // null when no user is saved, i.e. nobody is logged in.
        return MyApplication.getMyApplication().getUserEntity(app());
    }

    private static void toast(String text) {
        // Polls, since the toast may follow an asynchronous server answer.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main looper, so work posted by the click handler is done before the test
        // continues.
        shadowOf(a.getMainLooper()).idle();
    }

    /** A member with this phone and password, made through the server's own register calls. */
    private static void member(String phone, String pass) {
        // Asks for a register code so the server has one to give back through BookServer.lastCode.
        RetrofitWithGsonHelper.getService().sendmobcode(phone, "register").blockingGet();
        // Status 1 means the registration succeeded.
        assertEquals(1, RetrofitWithGsonHelper.getService().registermob(phone, BookServer.lastCode(phone), pass)
                .blockingGet().getStatus());
    }

    /** The login screen, started by Tools from a screen, as the person tab starts it for a logged-out user. */
    private static LoginActivity openLogin() {
        // A plain launched activity serves as the screen the login is started from. Its shadow
        // records the intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Tools.openBroActivity(from, Constant.PHONE_LOGIN);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T openFor(LoginActivity login, int id, Class<T> cls, Intent[] started) {
        tap(login, id);
        // The screen is started for a result, so the login screen later receives what it returns.
        started[0] = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    @Test
    public void logsInFromPersonTabWithPickedCountryCode() {
        // Stored phones carry the country prefix: "0065" once +65 is picked, "0060" when nothing
        // is picked.
        String digits = "" + PHONES.incrementAndGet();
        member("0065" + digits, "secret65");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.person_relative);
        waitFor(() -> home.findViewById(R.id.person_username) != null);
        tap(home, R.id.person_username);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // Country codes arrive from the server; the label opens the list once they are there.
        waitFor(() -> {
            // Taps the label again on every poll until the popup shows the list.
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            if (p != null && p.isShowing() && p.getContentView().findViewById(R.id.recylcer_view) != null) {
                return true;
            }
            tap(login, R.id.tv_country_num);
            return false;
        });
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ViewGroup list = popup.getContentView().findViewById(R.id.recylcer_view);
        waitFor(() -> list.getChildCount() > 0);
        View singapore = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the row text exactly. The label afterwards shows only the country name.
            if ("+65(新加坡)".equals(((TextView) list.getChildAt(i)).getText().toString())) {
                singapore = list.getChildAt(i);
            }
        }
        // Throws NullPointerException if the server sent no +65 row.
        singapore.performClick();
        assertEquals("新加坡", ((TextView) login.findViewById(R.id.tv_country_num)).getText().toString());
        assertFalse(popup.isShowing());

        // Empty phone is checked before the password, both without a server call, so the toast can
        // be read at once.
        tap(login, R.id.btn_submit);
        assertEquals(login.getString(R.string.phone_cannot_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, digits);
        tap(login, R.id.btn_submit);
        assertEquals(login.getString(R.string.please_input_pass), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pass, "wrong-pass");
        tap(login, R.id.btn_submit);
        // A wrong password is refused by the server, so the toast is awaited.
        toast("手机号或密码错误");
        assertNull(savedUser());

        AtomicInteger refreshed = new AtomicInteger();
        // Subscribes before the successful login, since RxBus drops events posted with no
        // subscriber.
        Disposable d = RxBus.getInstance().toObservable(RefreshUserInfoMessage.class).subscribe(m -> refreshed.incrementAndGet());
        try {
            type(login, R.id.et_pass, "secret65");
            tap(login, R.id.btn_submit);
            waitFor(login::isFinishing);
        } finally {
            // Disposed so the subscription does not outlive this test.
            d.dispose();
        }
        assertEquals("0065" + digits, savedUser().username);
        assertTrue(savedUser().usercode.length() > 0);
        assertTrue(refreshed.get() > 0);
        // The person tab refreshes with the new user.
        TextView name = home.findViewById(R.id.person_username_tv);
        // A new member's default name starts with 书友.
        waitFor(() -> name.getText().toString().startsWith("书友"));
    }

    @Test
    public void facebookLineAndWechatEndAtCancelOrServerAnswer() throws Exception {
        LoginActivity login = openLogin();
        ShadowActivity shadow = shadowOf(login);

        // Facebook: its sign-in screen can't answer here, so it comes back canceled.
        tap(login, R.id.ll_facebook);
        ShadowActivity.IntentForResult fb = shadow.getNextStartedActivityForResult();
        assertNotNull(fb);
        // Delivers a canceled result to the login screen.
        shadow.receiveResult(fb.intent, Activity.RESULT_CANCELED, null);
        toast(login.getString(R.string.authority_canceled));

        // LINE: the stand-in answers with a profile, which goes to the server (which can't verify it).
        LineLoginApi.setLoginResult(new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile("U1", "Tester"), null));
        // The result is cleared in finally so later tests do not get this profile.
        try {
            tap(login, R.id.ll_line);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            // The server cannot verify the profile, so sign-in ends with this toast.
            toast("无法验证 LINE 登录");
        } finally {
            LineLoginApi.setLoginResult(null);
        }

        // WeChat: the receiver flag is per process, but each test has a new application.
        Field registered = JSHandler.class.getDeclaredField("mwxCodeReceiverRegistered");
        // The field is found by its name as a string, so renaming it in JSHandler breaks this
        // test.
        registered.setAccessible(true);
        // Static flag reset so weChatLoginNative registers its receiver with this test's
        // application.
        registered.setBoolean(null, false);
        tap(login, R.id.ll_wechat);
        // The WeChat app answers through the SDK's channel into the app's wxapi.WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the bundle as a message from WeChat, as the WeChat app would send it.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        args.content = "";
        // send starts the app's wxapi.WXEntryActivity. Its intent is read back below.
        assertTrue(MMessageActV2.send(app(), args));
        Intent fromWechat = shadowOf(app()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).create().get();
        // The activity handles the response in onCreate and finishes there.
        assertTrue(entry.isFinishing());
        // The code leaves WXEntryActivity only through the WX_CODE broadcast.
        Intent sent = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.WX_CODE".equals(i.getAction())).findFirst().get();
        assertEquals("wx-auth-code", sent.getStringExtra("code"));
        // The server refuses the code, so no user is saved.
        toast("无法验证微信登录");
        assertNull(savedUser());
    }

    @Test
    public void lineSignInScreenAnswersCanceled() throws Exception {
        // As on a device, starting an activity that the manifest does not declare fails.
        shadowOf(app()).checkActivities(true);
        LoginActivity login = openLogin();
        tap(login, R.id.ll_line);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        // Resolved through the manifest, so the test runs whatever screen the LINE intent names.
        String screen = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity line = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), new Intent(intent))
                .create().get();
        assertTrue(line.isFinishing());
        // Whatever that screen finished with is passed back to the login screen.
        shadowOf(login).receiveResult(intent, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        toast(login.getString(R.string.authority_canceled));
    }

    @Test
    public void registerRefusesEmptyFieldsAndWrongCode() {
        String digits = "" + PHONES.incrementAndGet();
        LoginActivity login = openLogin();
        Intent[] started = new Intent[1];
        RegisterActivity reg = openFor(login, R.id.tv_register, RegisterActivity.class, started);

        // The send button stays disabled until a phone is typed.
        assertFalse(reg.findViewById(R.id.btn_send_code).isEnabled());
        type(reg, R.id.et_phone, digits);
        tap(reg, R.id.btn_send_code);
        toast(reg.getString(R.string.code_send_success));
        // No country was picked, so the server knows the phone with prefix 0060.
        String code = BookServer.lastCode("0060" + digits);

        tap(reg, R.id.btn_submit);
        assertEquals(reg.getString(R.string.please_input_code), ShadowToast.getTextOfLatestToast());
        // Picks a code that is certain to differ from the real one.
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(reg, R.id.btn_submit);
        // Checks run in order: code, then password, all before any server call.
        assertEquals(reg.getString(R.string.please_input_pass), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pass, "newpass1");
        tap(reg, R.id.btn_submit);
        // The wrong code is refused by the server, and no user is saved.
        toast(reg.getString(R.string.register_failed));
        assertNull(savedUser());

        type(reg, R.id.et_code, code);
        tap(reg, R.id.btn_submit);
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("0060" + digits, savedUser().username);
        // Status 1: the new password logs in.
        assertEquals(1, RetrofitWithGsonHelper.getService().login("0060" + digits, "newpass1").blockingGet().getStatus());

        // RESULT_OK from the register screen also closes the login screen.
        shadowOf(login).receiveResult(started[0], Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSetsNewPassword() {
        String digits = "" + PHONES.incrementAndGet();
        String stranger = "" + PHONES.incrementAndGet();
        member("0060" + digits, "oldpass1");
        LoginActivity login = openLogin();
        FogetPwdActivity find = openFor(login, R.id.tv_foget_pass, FogetPwdActivity.class, new Intent[1]);

        // A number that never registered gets no code.
        type(find, R.id.et_phone, stranger);
        tap(find, R.id.btn_send_code);
        toast("该手机号尚未注册");
        // No code was recorded, so nothing was sent to that number.
        assertNull(BookServer.lastCode("0060" + stranger));

        type(find, R.id.et_phone, digits);
        // The first tap's countdown still runs; a failed send leaves the button waiting.
        shadowOf(find.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap(find, R.id.btn_send_code);
        toast(find.getString(R.string.code_send_success));
        type(find, R.id.et_code, BookServer.lastCode("0060" + digits));
        type(find, R.id.et_pass, "newpass2");
        tap(find, R.id.btn_submit);
        waitFor(find::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        assertEquals("0060" + digits, savedUser().username);
        assertEquals(1, RetrofitWithGsonHelper.getService().login("0060" + digits, "newpass2").blockingGet().getStatus());
        // Status 0: the old password no longer logs in.
        assertEquals(0, RetrofitWithGsonHelper.getService().login("0060" + digits, "oldpass1").blockingGet().getStatus());
    }

    @Test
    public void guestIsRegisteredAtStartOnceThePushSdkGivesItsClientId() {
        // Cleared so the app must wait for the push SDK's client id.
        MyApplication.mClientId = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        try {
            // The push SDK starts after the registration delay and starts the intent service with its client id.
            shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // No guest is saved yet, because registration waits for a client id.
            assertNull(savedUser());
            Intent push = shadowOf(app()).getAllStartedServices().stream()
                    .filter(i -> PushIntentService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
            // Starting the service hands over the client id, which triggers guest registration.
            Robolectric.buildService(PushIntentService.class, push).create().startCommand(0, 1);
            waitFor(() -> savedUser() != null);
        } finally {
            // Static fields are reset so other tests do not inherit this client id.
            MyApplication.mClientId = null;
            MyApplication.pushClientID = null;
        }
        // isyouke 1 marks a guest account.
        assertEquals(1, savedUser().isyouke);
        tap(home, R.id.person_relative);
        // A guest's name starts with 游客.
        waitFor(() -> home.findViewById(R.id.person_username_tv) != null
                && ((TextView) home.findViewById(R.id.person_username_tv)).getText().toString().startsWith("游客"));
    }
}
