/*
 * Shows one news item: its title, a date converted by PersianDateConverter, and the item's server
 * page loaded into a WebView. The news model is set on the field before the screen is shown. It is
 * kept across recreation through PendingBundle, written in onSaveInstanceState and read back in
 * onCreateView. onResume fills every view from news, so news must be set by then, and it attaches
 * a FeedChromeClient that marks the item as visited once loading completes.
 */
package com.lanreza.kaman_android.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.models.ModelNews;
import com.lanreza.kaman_android.fragment.base.BaseFragment;

public class FeedFragment extends BaseFragment implements TitleSource {
    public ModelNews news;
    protected TextView titleView;
    protected TextView dateView;
    protected WebView webView;

    @Override
    public String getLabel() {
        return "Feed" + (this.news != null ? " " + this.news.Title : " ?");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle restoredState) {
        super.restoreState(restoredState);
        View view = inflater.inflate(R.layout.fragment_feed, group, false);
        this.webView = (WebView) view.findViewById(R.id.fragment_feed_web);
        this.titleView = (TextView) view.findViewById(R.id.fragment_feed_title);
        this.dateView = (TextView) view.findViewById(R.id.fragment_feed_date);
        // A news item saved by onSaveInstanceState under the "FeedFragment" tag is restored here. Both places must
        // use the same tag.
        if (PendingBundle.getInstance().restoreTag("FeedFragment")) {
            // Only the first collected item is used, and it replaces whatever news was set before.
            this.news = (ModelNews) PendingBundle.getInstance().collectItems("FeedFragment")[0];
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The item is stored outside the Bundle under a tag that must match the restore in onCreateView.
        PendingBundle.getInstance().beginTag("FeedFragment").addItem(this.news);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ToolboxHost) getActivity()).setRefreshEnabled(false);
        // The page path comes from the news ID, so ID 15 gives "/news/15/view", which is handed to
        // buildUrl.
        this.webView.loadUrl(NetworkManager.getInstance().buildUrl(String.format("/news/%d/view", this.news.ID)));
        this.titleView.setText(Localizer.localize(this.news.Title));
        this.dateView.setText(Localizer.localize(PersianDateConverter.getInstance().toDisplayDate(this.news.CreateTime)));
        this.webView.setWebChromeClient(new FeedChromeClient(this));
    }
}
