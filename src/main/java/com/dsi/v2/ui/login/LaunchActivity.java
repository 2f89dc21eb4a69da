/*
 * Entry activity that shows the shared base layout with the action bar hidden. It answers a
 * request for a new sign-up code by opening the request dialog with an empty initial value.
 */
package com.dsi.v2.ui.login;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.ui.base.MainActivity2;
import app.login.ui.RequestSignUpCodeDialog;
import app.login.ui.SignUpCodeFragment;

public class LaunchActivity extends MainActivity2 implements SignUpCodeFragment.OnRequestNewCodeListener {

    @Override
    public void onRequestNewCode() {

        RequestSignUpCodeDialog dialog = RequestSignUpCodeDialog.newInstance("");
        showGiftCardDialog(dialog, "RequestSignUpCodeDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced only when is_tablet is false.
        if (!getResources().getBoolean(BoolIds.is_tablet)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(LayoutIds.fragment_base);
        getSupportActionBar().hide();

    }
}
