/*
 * Verifies a Google Play purchase with the app's server and keeps order records in the local
 * database. verifyPayment posts the purchase fields as a form to Constant.checkgooglepay from a
 * GeekThreadManager task. It reports the raw response body to verifyPaymentResult with payid, or
 * null if any exception is thrown. The two database methods delegate to DbSeeionHelper, and
 * deletes are keyed by product id.
 */
package com.privatra.dny01.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.privatra.dny01.base.Constant;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.ui.view.GooglePayContact;
import com.privatra.dny01.utils.HttpUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class GooglePayPresneter extends RxPresenter<GooglePayContact.GooglePayContactView> implements GooglePayContact.GooglePayPresenter {

    @Override
    public void verifyPayment(String payid, String recp, String productid, String packageName, String orderid) {
        // call.execute below blocks, so it runs in a GeekThread task. As a result,
        // verifyPaymentResult is invoked on that worker thread, not the main thread.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("recp", recp);
                bodyBuilder.add("payid", payid);
                bodyBuilder.add("packageName", packageName);
                bodyBuilder.add("productid", productid);
                bodyBuilder.add("orderid", orderid);
                bodyBuilder.add("orderid", orderid);
                // Besides the purchase data, the form carries fixed action, type and env values.
                bodyBuilder.add("action","check");
                bodyBuilder.add("type","rsync");
                bodyBuilder.add("env","live");

                Request request = new Request.Builder().url(Constant.checkgooglepay)
                        .post(bodyBuilder.build()).build();
                Call call = HttpUtils.getOkhttpClick().newCall(request);
                try {
                    Response response = call.execute();
                    Log.e("resonese", response.toString());
                    // Any HTTP status reaches the view as its body string. Only an exception, such
                    // as a failed call or a null body, maps to null.
                    String string = response.body().string();
                    Log.e("resonesedasdas", string);
                    if (mView!=null){
                        mView.verifyPaymentResult(string,payid);
                    }
                } catch (Exception e) {
                    if (mView!=null){
                        mView.verifyPaymentResult(null,payid);
                    }
                    e.printStackTrace();
                }
            }
        }, ThreadType.NORMAL_THREAD);

    }

    @Override
    public void saveGoogleOrderToDb(GoogleOrderEntity googleOrderEntity) {
        //存储GoogleOrder实体
        DbSeeionHelper.getInstance().saveGoogleOrderData(googleOrderEntity);
    }

    @Override
    public void deleteGoogleOrderToDb(String product_id) {
        // A null or empty product id returns without touching the database.
        if (TextUtils.isEmpty(product_id)){
            return;
        }
        DbSeeionHelper.getInstance().deleteGoogleOrderEntity(product_id);
    }



}
