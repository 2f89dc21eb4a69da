package com.dsi.v2.ui.application;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import app.ui.base.MainActivity2;
import app.util.AppUtils;

/**
 * Shows one web page of the account site inside the app: account management, card processor
 * registration, the QuickBooks connection. The launching intent carries the address in "url" and
 * an optional screen title in "title".
 *
 * Leaving the screen after a page has loaded returns RESULT_OK, so the caller checks the account
 * again (the web flow may have changed it); leaving before any page loaded returns
 * RESULT_CANCELED. Back first walks back through the pages visited here.
 */
public class WebViewActivity extends MainActivity2 {

    public WebView webView;
    public ProgressBar progressBar;
    public boolean pageLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = android.view.Gravity.CENTER;
        root.addView(progressBar, progressParams);
        setContentView(root);

        String title = getIntent().getStringExtra("title");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(AppUtils.isBlank(title) ? "" : title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                progressBar.setVisibility(View.GONE);
                setResult(Activity.RESULT_OK);
            }
        });

        setResult(Activity.RESULT_CANCELED);

        if (savedInstanceState != null) {
            pageLoaded = savedInstanceState.getBoolean("page_loaded");
            webView.restoreState(savedInstanceState);
            if (pageLoaded) {
                setResult(Activity.RESULT_OK);
            }
        } else {
            String url = getIntent().getStringExtra("url");
            if (AppUtils.isBlank(url)) {
                finish();
                return;
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("page_loaded", pageLoaded);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
