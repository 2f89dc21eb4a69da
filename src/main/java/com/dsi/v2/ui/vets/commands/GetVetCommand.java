/*
 * A vet get command that passes 0 to BaseGetCommand; lint's parcel-creator check is suppressed.
 */
package com.dsi.v2.ui.vets.commands;

import android.annotation.SuppressLint;

import com.dsi.v2.ui.application.commands.BaseGetCommand;

@SuppressLint("ParcelCreator")
public class GetVetCommand extends BaseGetCommand {

	protected GetVetCommand() {
		super(0);
	}
}
