package com.privatra.dny01.otherapp;

import android.text.TextUtils;

import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward points for tasks.
 */
public class JiFenTool {
    /**
     * The same code goes into the request and into the sign, and the two must match.
     */
    private static final String SHARE_TASK_CODE = "share";
    /**
     * Same fixed suffix the reading reward sign uses (ReadPresenter.submitReadTime).
     */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * After a share, asks the server to judge the share task ("/taskjudge.do") and shows the
     * message it sends back, if any. The sign is the md5 of the sorted "name=value&" fields plus
     * the salt, as for the reading reward.
     */
    public static void shareJudge() {
        // Time is in seconds, and the server checks the sign over this exact value.
        long time = System.currentTimeMillis() / 1000;
        // Fields go in name order, code before time. With time 1234 the signed text is
        // "code=share&time=1234&" followed by the salt. A new field must keep that order.
        String sign = Tools.Md5("code=" + SHARE_TASK_CODE + "&time=" + time + "&" + SIGN_SALT);
        RetrofitWithStringHelper.getService().taskjudge(SHARE_TASK_CODE, time, sign)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    try {
                        // optString gives "" when message is missing, so no toast is shown. A
                        // non-JSON reply is only logged.
                        String message = new JSONObject(s).optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showShortToast(MyApplication.getMyApplication(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }
}
