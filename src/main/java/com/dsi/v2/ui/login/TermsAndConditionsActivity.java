/*
 * Shows the license page bundled in the app's assets in a WebView, with a close button that
 * finishes the activity.
 */
package com.dsi.v2.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.MainActivity2;

public class TermsAndConditionsActivity extends MainActivity2 implements View.OnClickListener
{
    public Button closeButton;

    public void bindListeners()
    {
        closeButton.setOnClickListener( this );
    }

    public void initViews()
    {
        WebView webView = findViewById( ViewIds.TermsAndConditionsWebView );
        // The page is read from the app's assets folder, so no network is needed.
        webView.loadUrl( "file:///android_asset/html/license.html" );
        closeButton = (Button) findViewById( ViewIds.TermsAndConditionsCloseButton );
    }

    @Override
    public void onClick( View v )
    {
        if( v == closeButton )
        {
            finish();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( LayoutIds.terms_and_conditions );

        // initViews must run first, because bindListeners uses the closeButton that it assigns.
        initViews();
        bindListeners();
    }

}
