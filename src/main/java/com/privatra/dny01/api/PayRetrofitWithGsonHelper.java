/*
 * Creates a RetrofitService from HttpUtils.getRetrofitWithGsonPayAdapter() and shares a single
 * wrapper through getService(), which builds it on first use and, on every call, sets the
 * application's P33 value from Tools.getPasteString while that value is null.
 */
package com.privatra.dny01.api;

import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.HttpUtils;

public class PayRetrofitWithGsonHelper {
    private RetrofitService service = null;
    private static PayRetrofitWithGsonHelper instance;

    public PayRetrofitWithGsonHelper() {
        service = HttpUtils.getRetrofitWithGsonPayAdapter().create(RetrofitService.class);


    }


    public static PayRetrofitWithGsonHelper getService() {
        if (instance == null) instance = new PayRetrofitWithGsonHelper();
        if(MyApplication.getMyApplication().getP33()==null) MyApplication.getMyApplication().setP33(Tools.getPasteString(MyApplication.getMyApplication()));
        return instance;
    }

}
