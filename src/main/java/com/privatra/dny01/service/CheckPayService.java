package com.privatra.dny01.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.utils.HttpUtils;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 补单: sends every Google Play order the server has not confirmed yet (GoogleOrderEntity rows)
 * to checkgooglepay again, deletes those it confirms (status==2), then stops itself.
 */
public class CheckPayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The network calls and database work run on a pool thread because onStartCommand runs on
        // the main thread.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                for (GoogleOrderEntity order : DbSeeionHelper.getInstance().getGoogleOrderDataFromDB()) {
                    // Any other status, a failed request or an unreadable reply keeps the row for
                    // the next start.
                    if (isConfirmed(order)) {
                        DbSeeionHelper.getInstance().deleteGoogleOrderEntity(order.getPayid());
                    }
                }
                // stopSelf(startId) stops the service only if no later start has come in. A newer
                // start's pass keeps it running until that pass ends.
                stopSelf(startId);
            }
        }, ThreadType.NORMAL_THREAD);
        // The service is not restarted if the process dies mid-pass. Rows not yet deleted wait for
        // the next start.
        return START_NOT_STICKY;
    }

    private boolean isConfirmed(GoogleOrderEntity order) {
        try {
            FormBody body = new FormBody.Builder()
                    .add("recp", order.getRecp())
                    .add("payid", order.getPayid())
                    .add("packageName", order.getPackageName())
                    .add("productid", order.getProductid())
                    .add("orderid", order.getOrderid())
                    .add("action", "check")
                    .add("type", "rsync")
                    .add("env", "live")
                    .build();
            Request request = new Request.Builder().url(Constant.checkgooglepay).post(body).build();
            Response response = HttpUtils.getOkhttpClick().newCall(request).execute();
            // The status must be the integer 2. A missing status or a non-JSON body throws and
            // counts as not confirmed.
            return new JSONObject(response.body().string()).getInt("status") == 2;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
