package com.privatra.dny01;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.About;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.RxBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The core rules the screens rest on: cache expiry, the server address and user on requests, the bus, the language. */
public class CoreTest extends AppTest {

    @Test
    public void cacheEntryExpires() throws Exception {
        ACache cache = ACache.get(MyApplication.getMyApplication());
        // A value holding quotes and a dash is read back unchanged within its day.
        cache.put("core_day", "{\"a\":\"1-2\"}", ACache.TIME_DAY);
        assertEquals("{\"a\":\"1-2\"}", cache.getAsString("core_day"));
        // A lifetime of 0 ends on saving; the short sleep makes sure the clock has moved past it.
        cache.put("core_gone", "old", 0);
        Thread.sleep(5);
        assertNull(cache.getAsString("core_gone"));
        assertNull(cache.getAsString("core_never"));
    }

    @Test
    public void requestsReachTheServerWithTheSavedUser() throws Exception {
        // the base URL reaches the api helpers
        assertEquals("长安小食记", RetrofitWithGsonHelper.getService().getBookInfo("105")
                .subscribeOn(Schedulers.io()).blockingGet().getData().getName());
        RetrofitWithStringHelper api = RetrofitWithStringHelper.getService();
        // Before any user is saved, the server answers status 0.
        assertEquals(0, new JSONObject(api.checkUserCode().subscribeOn(Schedulers.io()).blockingGet()).getInt("status"));
        // start-up guest registration once the push client id is known; later requests carry its usercode
        MyApplication.mClientId = "core-client";
        MyApplication app = MyApplication.getMyApplication();
        try {
            Tools.autoRegister();
            // Registration is asynchronous; the user appears once the server has answered.
            waitFor(() -> app.getUserEntity(app) != null);
        } finally {
            MyApplication.mClientId = null;
        }
        JSONObject user = new JSONObject(api.checkUserCode().subscribeOn(Schedulers.io()).blockingGet());
        assertEquals(app.getUserEntity(app).usercode, user.getString("usercode"));
    }

    @Test
    public void busDeliversEventsByType() throws Exception {
        List<Object> got = new ArrayList<>();
        // Each subscription receives only its own event type.
        Disposable switches = RxBus.getInstance().toObservable(Event.Switch.class).subscribe(got::add);
        Disposable likes = RxBus.getInstance().toObservable(Event.LikeChange.class).subscribe(got::add);
        boolean boy = Tools.isCurrentBoy();
        Tools.switchBoyGril();
        assertEquals(!boy, Tools.isCurrentBoy());
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof Event.Switch);
        // posted from a worker thread, as the chapter download does
        Thread worker = new Thread(() -> Tools.LikeChange("105"));
        worker.start();
        worker.join();
        assertEquals("105", ((Event.LikeChange) got.get(1)).getString());
        switches.dispose();
        likes.dispose();
        // This restores the original setting. Both subscriptions are disposed, so the count stays
        // at 2.
        Tools.switchBoyGril();
        assertEquals(2, got.size());
    }

    @Test
    public void languageSwitchReachesScreensAndTexts() {
        // nothing chosen: the system language (en-US here) is not simplified Chinese
        assertEquals("zh-hant", Tools.getLanage());
        Tools.changeLanage("zh");
        assertEquals("zh", Tools.getLanage());
        // A new activity is built because the locale is applied when a screen starts.
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, about.getResources().getConfiguration().getLocales().get(0));
        assertEquals("简体中文", Tools.convertToCurrentLanguage("簡體中文"));
        Tools.changeLanage("zh-hant");
        assertEquals("zh-hant", Tools.getLanage());
        about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals(Locale.TRADITIONAL_CHINESE, about.getResources().getConfiguration().getLocales().get(0));
        assertEquals("簡體中文", Tools.convertToCurrentLanguage("简体中文"));
    }
}
