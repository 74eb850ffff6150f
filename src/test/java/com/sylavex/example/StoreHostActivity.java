/*
 * Lays out a vertical screen with a horizontal tab strip, a ViewPager holding one page per news
 * tab, and a WebView 1 px high. The public methods are the entry points the tests drive: they open
 * the news-done and stay dialogs, play the reward video through RewardVideoManager, and start a
 * download whose result goes to the WebView. Fields are public so tests can reach the entity, the
 * last news-done dialog and the views directly. onCreate must run first, since every entry point
 * reads fields it sets.
 */
package com.sylavex.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.a14409.overtimerecord.utils.ClientImageLoader;
import com.sylavex.ads.AppUtils;
import com.sylavex.ads.RewardVideoManager;
import com.sylavex.adview.NewsDoneDialog;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.CallbackEntity;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.main.entity.FLSStayConfig;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntity;
import com.sylavex.cooperativestorelib.main.entity.NewsTabEntityWrapper;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.news.BaseFragmentAdapter;
import com.sylavex.dialog.StayAdDialog;
import com.sylavex.newstab.NewsTabAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Example host of the cooperative store library: builds a CallbackEntity from the task's config JSON
 * (extra "config"), shows the news tabs (extra "tabs"), and runs the reward video, the dialogs and a
 * download for a web page.
 */
public class StoreHostActivity extends FragmentActivity {

    /**
     * Null until onCreate parses the config; the news-done dialog and the reward video both read
     * it.
     */
    public CallbackEntity entity;
    /**
     * Holds the last news-done dialog shown. It stays null until showNewsDone runs, and it is what
     * playRewardVideo hands to the manager.
     */
    public NewsDoneDialog newsDoneDialog;
    public RecyclerView tabs;
    public ViewPager pager;
    public WebView webView;
    public List<NewsTabEntity> tabList;

    /**
     * Each field uses an opt getter, so a missing key gives an empty string or 0 instead of
     * failing; only text that does not parse as a JSON object throws. A missing advertConfigAll
     * hands null to AdConfig.transEntity.
     */
    public static CallbackEntity callbackEntity(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        CallbackEntity entity = new CallbackEntity();
        entity.adConfig = AdConfig.transEntity(object.optJSONObject("advertConfigAll"));
        entity.p2OneImgTop = object.optString("p2OneImgTop");
        entity.p2OnebelowLeftImg = object.optString("p2OnebelowLeftImg");
        entity.p2OneBelowRightImg = object.optString("p2OneBelowRightImg");
        entity.p2OneButtonImg = object.optString("p2OneButtonImg");
        entity.twoMoneyLeft = object.optString("twoMoneyLeft");
        entity.money = object.optString("money");
        entity.twoMoneyTip = object.optString("twoMoneyTip");
        entity.twoMoneyUnit = object.optString("twoMoneyUnit");
        entity.p2OneBelowMiddleMsg = object.optString("p2OneBelowMiddleMsg");
        entity.hasButton = object.optInt("hasButton");
        entity.twoBtnPopCloseStatus = object.optInt("twoBtnPopCloseStatus");
        entity.twoCloseTime = object.optLong("twoCloseTime");
        return entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's Application does this; the example does it when run alone.
        if (FLSManager.getInstance() == null) {
            FLSManager.init(getApplication(), new ClientImageLoader());
        }
        try {
            // A missing config extra makes the JSONObject constructor throw NullPointerException,
            // so that exception is caught with JSONException and the activity finishes.
            entity = callbackEntity(getIntent().getStringExtra("config"));
        } catch (JSONException | NullPointerException e) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new RecyclerView(this);
        tabs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pager = new ViewPager(this);
        // The fragment pager needs a view id so the fragment manager can attach its pages.
        pager.setId(View.generateViewId());
        webView = new WebView(this);
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the pager take all the space the tab strip leaves.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The WebView is kept 1 px high; the download only needs it to exist so the result call
        // can be loaded into it.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);
        // String.valueOf gives the parser a non-null string even when the tabs extra is missing.
        setupTabs(NewsTabEntityWrapper.transList(String.valueOf(getIntent().getStringExtra("tabs"))));
    }

    public void setupTabs(List<NewsTabEntity> list) {
        tabList = list;
        List<Fragment> pages = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // Pages and titles are built in list order, so a tab's position is also its page index,
        // which the select listener relies on.
        for (NewsTabEntity tab : list) {
            pages.add(NewsPage.of(tab.name));
            titles.add(tab.name);
        }
        NewsTabAdapter adapter = new NewsTabAdapter(this, list, true);
        adapter.setItemSelectListener((holder, tab, position) -> pager.setCurrentItem(position));
        tabs.setAdapter(adapter);
        pager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), pages, titles));
        // Selects the first tab only when one exists.
        if (!list.isEmpty()) {
            adapter.select(0);
        }
    }

    public NewsDoneDialog showNewsDone(View.OnClickListener onButton) {
        // Builds a new dialog on each call, replacing the reference held in newsDoneDialog.
        newsDoneDialog = new NewsDoneDialog(this, entity);
        newsDoneDialog.setButtonClickListener(onButton);
        // The close button only dismisses; the main button's behaviour comes from the caller.
        newsDoneDialog.setCloseClickListener(v -> newsDoneDialog.dismiss());
        newsDoneDialog.show();
        return newsDoneDialog;
    }

    public void playRewardVideo(IRewardVideoListener listener) {
        // Passes the current news-done dialog, which is null if showNewsDone has not been called.
        RewardVideoManager.showAndLoad(this, entity, listener, newsDoneDialog);
    }

    public StayAdDialog showStay(String stayJson, View.OnClickListener leave, View.OnClickListener stay) {
        // The stay JSON is parsed here, and the leave and stay listeners go to the dialog as
        // given.
        StayAdDialog dialog = new StayAdDialog(this, FLSStayConfig.transJson(stayJson), leave, stay);
        dialog.show();
        return dialog;
    }

    /** What the page's JS bridge does: download off the main thread; the page hears the result. */
    public Thread download(String url, String callbackId) {
        // Returns the started thread so a caller can join on it; AppUtils.downloadFile runs on it
        // and reports to webView.
        Thread thread = new Thread(() -> AppUtils.downloadFile(this, url, callbackId, webView));
        thread.start();
        return thread;
    }

    public static class NewsPage extends Fragment {
        /**
         * The tab name goes into the fragment's arguments rather than a field, so it survives the
         * system recreating the fragment.
         */
        static NewsPage of(String name) {
            NewsPage page = new NewsPage();
            Bundle args = new Bundle();
            args.putString("name", name);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            // Reads back the name stored by of; a page built some other way would have null
            // arguments here.
            text.setText(getArguments().getString("name"));
            return text;
        }
    }
}
