package com.privatra.dny01.utils;

import android.text.TextUtils;

import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.UserEntity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * HTTP clients for the server at Constant.API_BASE_URL. Every request, and every web page URL
 * passed through buildP30, carries the app's common query parameters:
 * P30 (the user's usercode, when logged in), sex ("nan"/"nv"), version (version code) and
 * P33 (the clipboard code, when there is one). A parameter already in the URL is kept.
 */
public class HttpUtils {

    /**
     * Built on first use under the class lock, then shared by every Retrofit that uses it.
     */
    private static OkHttpClient okHttpClient;

    /**
     * The shared client; its requests carry the common parameters with the current sex flag.
     */
    public static synchronized OkHttpClient getOkhttpClick() {
        if (okHttpClient == null) {
            // A null sex makes every request read the current sex flag, so a changed flag applies
            // to the next request.
            okHttpClient = buildClient(null);
        }
        return okHttpClient;
    }

    public static Retrofit getRetrofitWithGsonAdapter() {
        return buildRetrofit(getOkhttpClick(), GsonConverterFactory.create());
    }

    public static Retrofit getRetrofitWithStringAdapter() {
        return buildRetrofit(getOkhttpClick(), ScalarsConverterFactory.create());
    }

    /**
     * Requests for the boy channel: sex is always "nan".
     */
    public static Retrofit getRetrofitWithGsonNanAdapter() {
        // Builds a new client on every call; it is not shared with the others.
        return buildRetrofit(buildClient("nan"), GsonConverterFactory.create());
    }

    /**
     * Requests for the girl channel: sex is always "nv".
     */
    public static Retrofit getRetrofitWithGsonNvAdapter() {
        return buildRetrofit(buildClient("nv"), GsonConverterFactory.create());
    }

    public static Retrofit getRetrofitWithGsonPayAdapter() {
        return buildRetrofit(getOkhttpClick(), GsonConverterFactory.create());
    }

    /**
     * Adds the common parameters to a page URL.
     */
    public static String buildP30(String url) {
        return addParams(url, null);
    }

    /**
     * Same as buildP30, with the given sex instead of the current flag.
     */
    public static String buildP30WithSex(String url, String sex) {
        return addParams(url, sex);
    }

    private static Retrofit buildRetrofit(OkHttpClient client, Converter.Factory converter) {
        return new Retrofit.Builder()
                .baseUrl(Constant.API_BASE_URL)
                .client(client)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static OkHttpClient buildClient(final String sex) {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Parameters are computed per request, so logging in, or a new P33, shows
                        // up on the next request.
                        HttpUrl url = addParams(request.url(), sex);
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }

    private static String addParams(String url, String sex) {
        // A URL HttpUrl cannot parse, such as null, relative or non-http(s), comes back unchanged.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        return addParams(httpUrl, sex).toString();
    }

    private static HttpUrl addParams(HttpUrl url, String sex) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : commonParams(sex).entrySet()) {
            // A key the URL already has is skipped, so the URL's own value wins, e.g. an explicit
            // sex=nv stays.
            if (url.queryParameter(param.getKey()) != null) {
                continue;
            }
            if (param.getKey().equals("P33")) {
                // Tools.getPasteString already URL-encodes it.
                builder.addEncodedQueryParameter(param.getKey(), param.getValue());
            } else {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private static Map<String, String> commonParams(String sex) {
        // LinkedHashMap keeps the query order P30, sex, version, P33, e.g. "?id=1" becomes
        // "?id=1&P30=…&sex=nan&version=…".
        Map<String, String> params = new LinkedHashMap<>();
        MyApplication app = MyApplication.getMyApplication();
        UserEntity user = app.getUserEntity(app);
        // P30 is left out when logged out or the usercode is empty. P33 is likewise left out when
        // empty.
        if (user != null && !TextUtils.isEmpty(user.usercode)) {
            params.put("P30", user.usercode);
        }
        params.put("sex", sex != null ? sex : app.getSexFlag(app));
        params.put("version", String.valueOf(app.mVesrionCode));
        if (!TextUtils.isEmpty(app.getP33())) {
            params.put("P33", app.getP33());
        }
        return params;
    }
}
