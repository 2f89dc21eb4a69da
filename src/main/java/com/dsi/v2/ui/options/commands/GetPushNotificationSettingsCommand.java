/*
 * Carries a Firebase messaging token as the single string held by BaseStringCommand, and the
 * no-argument constructor passes no token.
 */
package com.dsi.v2.ui.options.commands;

import android.annotation.SuppressLint;

import com.dsi.v2.ui.application.commands.BaseStringCommand;

@SuppressLint("ParcelCreator")
public class GetPushNotificationSettingsCommand extends BaseStringCommand {

    public GetPushNotificationSettingsCommand(String firebaseMessagingToken) {
        super(firebaseMessagingToken);
    }

    public GetPushNotificationSettingsCommand() {}
}
