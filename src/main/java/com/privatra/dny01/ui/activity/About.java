/*
 * About screen that shows the app version, an intro header and a two-row list. configViews builds
 * everything: it styles the status bar, wires the back button, fills the texts, attaches the
 * header and then the adapter. A row click passes Constant.FEEDBACK or Constant.PRIVACY_POLICY to
 * Tools.openBroActivity, and opening the screen is reported through EventTool.
 */
package com.privatra.dny01.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.EventTool;

public class About extends BaseActivity {
    private Context mContext;
    private ListView mListView;


    /**
     * Nothing to load; all content is set in configViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
        // A title-bar padding failure is only logged, so the rest of the screen still gets set up.
        try {
            ImmersionBar.setTitleBar(this,findViewById(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = this;
        mListView = (ListView) findViewById(R.id.about_listview);
        View view = LayoutInflater.from(mContext).inflate(R.layout.about_list_header_view, null);
        // The header occupies list position 0, which shifts every adapter row down by one.
        mListView.addHeaderView(view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_nav_title)).setText(getResources().getString(R.string.about_page_title));
        ((TextView) findViewById(R.id.about_version))
                .setText(getString(R.string.version_name) + MyApplication.getMyApplication().mVersionName);
        ((TextView) view.findViewById(R.id.about_header_intro_tv))
                .setText(getResources().getString(R.string.about_intro_new));
        mListView.setAdapter(new AboutListAdapter());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions count the header: 1 is titles[0] (feedback), 2 is titles[1] (privacy),
                // and a click on the header at 0 does nothing.
                if (i == 1) {
                    Tools.openBroActivity(About.this, Constant.FEEDBACK);
                } else if (i == 2) {
                    String PRIVACY_POLICY = Constant.PRIVACY_POLICY;
                    Tools.openBroActivity(About.this, PRIVACY_POLICY);
                }
            }
        });

        // Reports this screen under the tag about.
        EventTool.submitClientActive("about");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class AboutListAdapter extends BaseAdapter {

        /**
         * Built when the adapter is created inside configViews; this order must match the click
         * positions 1 and 2.
         */
        String[] titles = {About.this.getString(R.string.feedback), About.this.getString(R.string.privacy)};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            return titles[i];
        }

        @Override
        public long getItemId(int i) {
            // The row index doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.about_list_item, null);
            ((TextView) v.findViewById(R.id.about_list_item_title)).setText(titles[i]);
            return v;
        }
    }
}
