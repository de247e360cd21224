/*
 * Marks the fragment's news item as VisitState.Old in NewsRepository once its web page reports a
 * load progress of 100.
 */
package com.lanreza.kaman_android.screens;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.education.NewsRepository;

class FeedChromeClient extends WebChromeClient {
    final FeedFragment fragment;

    FeedChromeClient(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            NewsRepository.getInstance().updateVisitStatus(this.fragment.news, VisitState.Old);
        }
    }
}
