/*
 * Shows a centered share prompt built from a JSON object; tapping its detail button records the
 * share and starts a WeChat Moments share of a web link. The constructor reads log_id, content,
 * url, title and desc, and one inner click handler routes taps by view id. The two close views
 * dismiss the dialog. The detail button records today's date against log_id through
 * SharedPreferencesUtil and DbSeeionHelper, builds a UMWeb with the logo as thumbnail, hands it to
 * HSShareTool, then dismisses. Taps on the background image reach the handler but match no case.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.otherapp.HSShareTool;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPopWindow extends Dialog {

    /**
     * Public so the caller can load the background picture into it.
     */
    public ImageView bgImageview;
    private Button detailBtn;
    private TextView contentText;
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    /**
     * These fields default to "", so a null JSON object leaves every shared field empty.
     */
    private String url = "";
    private String desc = "";
    private String title = "";

    private String link_text = "";
    private String content = "";
    private String number = "";

    public PersonPopWindow(Context mContext, View.OnClickListener itemsOnClick, JSONObject jsonObject) {
        super(mContext, R.style.BottomAnimDialogStyle);
        this.mContext = mContext;
        this.mOnClickListener = itemsOnClick;
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_back_pop, null);
        final Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }

        setContentView(view);
        ImageView closeView = (ImageView) view.findViewById(R.id.home_common_close);
        contentText = ((TextView) view.findViewById(R.id.home_common_window_intro));
        detailBtn = ((Button) view.findViewById(R.id.home_common_detail));
        bgImageview = ((ImageView) view.findViewById(R.id.home_common_bg));
        ((LinearLayout) view.findViewById(R.id.lt_close)).setOnClickListener(new CommonWindowViewClick());
        bgImageview.setOnClickListener(new CommonWindowViewClick());
        // Keys are read in order, so a missing key throws and leaves that field and all later ones
        // at "" while earlier ones keep their values.
        try {
            if (jsonObject != null) {
                   number = jsonObject.getString("log_id");
                   content = jsonObject.getString("content");
                url = jsonObject.getString("url");
                title = jsonObject.getString("title");
                desc = jsonObject.getString("desc");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        contentText.setText(content);
        detailBtn.setText(link_text);


        closeView.setOnClickListener(new CommonWindowViewClick());
        this.detailBtn.setOnClickListener(new CommonWindowViewClick());

    }

    /**
     * Each view gets its own instance, but the handler holds no state, so the instances behave the
     * same.
     */
    private class CommonWindowViewClick implements View.OnClickListener {
        private CommonWindowViewClick() {
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lt_close:
                case R.id.home_common_close:
                    PersonPopWindow.this.dismiss();
                    break;
                case R.id.home_common_detail:
                    // The date is formatted to day precision as yyyy-MM-dd in the device's default
                    // time zone.
                    String date = "";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    long time = System.currentTimeMillis();
                     date = format.format(time);
                    SharedPreferencesUtil.putShareTimeSpace(mContext);
                    // Both records are written before the share starts, whatever the share later
                    // reports.
                    DbSeeionHelper.getInstance().setShared(number, date);
                    UMImage image = new UMImage(mContext, R.drawable.logo);

                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    web.setThumb(image);
                    web.setDescription(desc);

                    // The callback body is empty, so the share result is ignored.
                    new HSShareTool("wxcircle", mContext, SHARE_MEDIA.WEIXIN_CIRCLE, web, new BookDetailDialog.ShareCallBack() {
                        @Override
                        public void callback(String port) {

                        }
                    });

                    // The dialog closes right after the share is started, not after it finishes.
                    dismiss();
                    break;
            }
        }
    }
}
