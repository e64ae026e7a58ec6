/*
 * Renders Android views offscreen into bitmaps. getPic inflates the subscription layout, fills in
 * balance, price and labels from a Dingyue, colours them to match the current reading page style,
 * then measures, lays out and draws it synchronously. getPicWithView takes an existing view, has
 * it laid out through AppUtils.runOnUI, polls until it has a size, and draws it into a fixed 16:9
 * bitmap on the UI thread, blocking a calling thread until the draw ends. The finish flag is the
 * only shared state; it lets another caller break those polling loops, after which null is
 * returned.
 */
package com.privatra.dny01.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.entity.Dingyue;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.widght.page.PageStyle;

import java.util.concurrent.CountDownLatch;

public class BitmapUtils {
    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * Read by the polling loops in loadBitMap; once true they stop, and loadBitMap returns null
     * instead of a bitmap.
     */
    private boolean finish = false;
    /**
     * W fixes the bitmap width, while its height comes from the measured layout content. state
     * sets the auto-subscribe checkbox. token, its user info and its need_money must be non-null,
     * or the string building throws NullPointerException.
     */
    public Bitmap getPic(Context mContext, int W, int H, Dingyue token,boolean state){
        // Index 0 to 3 matches BG_0, BG_1, BG_2 and NIGHT in the blocks below. color2 uses the
        // same hues with alpha 0x66 (about 40% opaque) and color3 with alpha 0xb3 (about 70%).
        String [] color={"#2C2C2C","#808080","#92918C","#627176"};
        String [] color2={"#662C2C2C","#66808080","#6692918C","#66627176"};
        String [] color3={"#b32C2C2C","#b3808080","#b392918C","#b3627176"};
        String [] color4={"#3fba3d","#3fba3d","#3fba3d"};
        View v = LayoutInflater.from(mContext).inflate(R.layout.dingyue, null, false);
        TextView priceTv = (TextView) v.findViewById(R.id.chapter_price_tv);
        TextView userMoneyTv = (TextView) v.findViewById(R.id.user_money_tv);
        userMoneyTv.setText(Tools.convertToCurrentLanguage(mContext.getString(R.string.yueeee) + token.getUserinfo().getMoney() + mContext.getString(R.string.person_money)+ ","+token.getUserinfo().getEgold() + mContext.getString(R.string.person_egold)));
        priceTv.setText(Tools.convertToCurrentLanguage(token.getNeed_money()));
        Button btPay=(Button)v.findViewById(R.id.buy_action_btn);
        btPay.setText(Tools.convertToCurrentLanguage("立即订阅"));
        CheckBox cb_one=(CheckBox)v.findViewById(R.id.cb_one);
        cb_one.setChecked(state);
        // Replaces the button text set just above, so a token that needs charging shows the
        // recharge label.
        if(token.isNeed_charge()){
            btPay.setText(Tools.convertToCurrentLanguage(mContext.getString(R.string.order_charge_money)));
        }
        TextView tv1=(TextView)v.findViewById(R.id.zhichi);
        View line=(View)v.findViewById(R.id.line);
        View line1=(View)v.findViewById(R.id.line1);
        TextView jiage=(TextView)v.findViewById(R.id.jiage);
        jiage.setText(Tools.convertToCurrentLanguage("价格"));
        TextView zidong=(TextView)v.findViewById(R.id.zidong);
        zidong.setText(Tools.convertToCurrentLanguage("自动订阅"));
        TextView zidong_tv=(TextView)v.findViewById(R.id.zidong_tv);
        zidong_tv.setText(Tools.convertToCurrentLanguage("(可在订阅设置里取消)"));
        TextView piliang=(TextView)v.findViewById(R.id.piliang);
        piliang.setText(Tools.convertToCurrentLanguage("批量订阅"));
        // Colours only the last two characters of the converted price. For a five-character string
        // the span covers indices 3 to 5. Prices of three characters or fewer keep the plain text
        // set earlier.
        if(token.getNeed_money().length()>3){
            SpannableString spannableString = new SpannableString(Tools.convertToCurrentLanguage(token.getNeed_money()));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MyApplication.getMyApplication().getResources().getColor(R.color.theme));
            spannableString.setSpan(foregroundColorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTv.setText(spannableString);
        }


        // The four style checks are independent ifs, not else-ifs. If none matches, the
        // theme-coloured price span and the layout's own colours stay. If two styles shared a
        // background colour, the later block would win.
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor()==PageStyle.BG_0.getBgColor()) {
            userMoneyTv.setTextColor(Color.parseColor(color[0]));
            tv1.setTextColor(Color.parseColor(color2[0]));
            line.setBackgroundColor(Color.parseColor(color2[0]));
            line1.setBackgroundColor(Color.parseColor(color2[0]));
            jiage.setTextColor(Color.parseColor(color[0]));
            zidong.setTextColor(Color.parseColor(color3[0]));
            btPay.setTextColor(Color.parseColor(color[0]));
            zidong_tv.setTextColor(Color.parseColor(color3[0]));
            piliang.setTextColor(Color.parseColor(color[0]));
            // The cast requires the button background to be a GradientDrawable, or a
            // ClassCastException is thrown. The stroke is 1dp wide in the style's translucent
            // colour.
            GradientDrawable gd =(GradientDrawable) btPay.getBackground();
            gd.setStroke(Utils.dip2px(MyApplication.getMyApplication(), 1), Color.parseColor(color2[0]));
            if(token.getNeed_money().length()>3){
                SpannableString spannableString = new SpannableString(Tools.convertToCurrentLanguage(token.getNeed_money()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color[0]));
                spannableString.setSpan(foregroundColorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(spannableString);
            }
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor()==PageStyle.BG_1.getBgColor()) {
            userMoneyTv.setTextColor(Color.parseColor(color[1]));
            tv1.setTextColor(Color.parseColor(color2[1]));
            line.setBackgroundColor(Color.parseColor(color2[1]));
            line1.setBackgroundColor(Color.parseColor(color2[1]));
            jiage.setTextColor(Color.parseColor(color[1]));
            zidong.setTextColor(Color.parseColor(color3[1]));
            btPay.setTextColor(Color.parseColor(color[1]));
            zidong_tv.setTextColor(Color.parseColor(color3[1]));
            piliang.setTextColor(Color.parseColor(color[1]));
            GradientDrawable gd =(GradientDrawable) btPay.getBackground();
            gd.setStroke(Utils.dip2px(MyApplication.getMyApplication(), 1), Color.parseColor(color2[1]));
            if(token.getNeed_money().length()>3){
                SpannableString spannableString = new SpannableString(Tools.convertToCurrentLanguage(token.getNeed_money()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color[1]));
                spannableString.setSpan(foregroundColorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(spannableString);
            }
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor()==PageStyle.BG_2.getBgColor()) {
            userMoneyTv.setTextColor(Color.parseColor(color[2]));
            tv1.setTextColor(Color.parseColor(color2[2]));
            line.setBackgroundColor(Color.parseColor(color2[2]));
            line1.setBackgroundColor(Color.parseColor(color2[2]));
            jiage.setTextColor(Color.parseColor(color[2]));
            zidong.setTextColor(Color.parseColor(color3[2]));
            zidong_tv.setTextColor(Color.parseColor(color3[2]));
            btPay.setTextColor(Color.parseColor(color[2]));
            piliang.setTextColor(Color.parseColor(color[2]));
            GradientDrawable gd =(GradientDrawable) btPay.getBackground();
            gd.setStroke(Utils.dip2px(MyApplication.getMyApplication(), 1), Color.parseColor(color2[2]));
            if(token.getNeed_money().length()>3){
                SpannableString spannableString = new SpannableString(Tools.convertToCurrentLanguage(token.getNeed_money()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color[2]));
                spannableString.setSpan(foregroundColorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(spannableString);
            }
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor()==PageStyle.NIGHT.getBgColor()) {
            userMoneyTv.setTextColor(Color.parseColor(color[3]));
            tv1.setTextColor(Color.parseColor(color2[3]));
            line.setBackgroundColor(Color.parseColor(color2[3]));
            line1.setBackgroundColor(Color.parseColor(color2[3]));
            jiage.setTextColor(Color.parseColor(color[3]));
            zidong_tv.setTextColor(Color.parseColor(color3[3]));
            zidong.setTextColor(Color.parseColor(color3[3]));
            btPay.setTextColor(Color.parseColor(color[3]));
            btPay.setTextColor(Color.parseColor(color[3]));
            piliang.setTextColor(Color.parseColor(color[3]));
            GradientDrawable gd =(GradientDrawable) btPay.getBackground();
            gd.setStroke(Utils.dip2px(MyApplication.getMyApplication(), 1), Color.parseColor(color2[3]));
            if(token.getNeed_money().length()>3){
                SpannableString spannableString = new SpannableString(Tools.convertToCurrentLanguage(token.getNeed_money()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color[3]));
                spannableString.setSpan(foregroundColorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(spannableString);
            }
        }
        // The view must be measured and laid out first, because loadBitmapFromView sizes its
        // bitmap from getWidth and getHeight.
        layoutView(v, W, H);
        final Bitmap b = loadBitmapFromView(v);
        return b;

    }


    /**
     * May block a non-UI caller while the view is laid out and drawn. It returns null if finish is
     * set first or the waiting thread is interrupted.
     */
    public Bitmap getPicWithView(Context mContext,View view, int W, int H) {
        layoutView1(view, W, H);
        Bitmap b = loadBitMap(view,W, H);
        return b;
    }


    /**
     * Measures the view at the given width (height up to 10000) and lays it out at its measured size.
     */
    private void layoutView(View v, int width, int height) {
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        // This first layout uses width by height, but the final layout uses the measured size. So
        // height matters only before measuring, and the content height is capped at 10000px.
        v.layout(0, 0, width, height);
        v.measure(measuredWidth, measuredHeight);
        LogUtils.e(v.getMeasuredWidth()+"",v.getMeasuredHeight()+"");
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Draws the laid-out view into a new ARGB_8888 bitmap of its current size.
     */
    private Bitmap loadBitmapFromView(View v) {
        // These come from the last layout call. A view that was never laid out reports 0, and
        // createBitmap then throws.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    private Bitmap loadBitMap(final View view,int W, int H){

        int height=view.getHeight();
        int width=view.getWidth();

        // keep re-laying out until the view has a size or the caller has finished
        while (height<=0&&!finish){
            // Re-requests layout on each pass until the view reports a positive height. Nothing
            // sleeps between passes, so this spins until layout lands or finish turns true.
            height=layoutView1(view, W, H).getHeight();
        }

        while (width<=0&&!finish){
            width=layoutView1(view, W, H).getWidth();
        }

        // Either loop may have ended because finish became true while the size was still zero, so
        // no bitmap is made.
        if (finish){
            return null;
        }

        // 16:9 bitmap based on the view width
        int height1=width*720/1280;


        // The bitmap height comes from the width, not from the view's measured height. For width
        // 1080: 1080*720/1280 = 607 after integer division, so content below that row is cut off.
        final Bitmap bitmap = Bitmap.createBitmap(width,height1, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);

        // The anonymous Runnable can only capture effectively final locals, and width is
        // reassigned in the loop above.
        final int finalWidth = width;
        // Drawing is done on the UI thread; a caller on another thread waits until it is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.layout(0, 0, finalWidth, height1);
            view.draw(c);
            return bitmap;
        }
        // Counted down exactly once by the posted task, so await returns after the draw has run.
        final CountDownLatch drawn = new CountDownLatch(1);
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    view.layout(0, 0, finalWidth, height1);
                    view.draw(c);
                } finally {
                    drawn.countDown();
                }
            }
        });
        try {
            drawn.await();
        } catch (InterruptedException e) {
            // Restores the interrupt status for the caller. The half-drawn bitmap is dropped and
            // null is returned.
            Thread.currentThread().interrupt();
            return null;
        }

        return bitmap;
    }



    /**
     * Posts the layout through AppUtils.runOnUI and returns v without waiting for it. The size
     * read from the returned view reflects only layouts that have already finished, which is why
     * loadBitMap keeps polling.
     */
    private View layoutView1(final View v, final int width, final int height) {

        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                // Mirrors layoutView: a provisional layout at width by height, then an exact-width
                // measure with height capped at 10000, then a layout at the measured size.
                v.layout(0, 0, width, height);
                final int  measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                final int  measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);

                v.measure(measuredWidth, measuredHeight);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            }
        });


        // Logs the measured size as it stands when this method returns, which may be from before
        // the posted layout has run.
        LogUtils.e(v.getMeasuredWidth()+"",v.getMeasuredHeight()+"");
        return v;
    }
}
