/*
 * Only picks the message: GeneralForceDownloadDialog gets the no-game-time string and does the
 * rest.
 */
package com.valtetor.cloud.game.widget;

import android.content.Context;

import com.netease.wdonmyoji.gmc.R;

/**
 * The force download dialog for an account whose game time is used up.
 */
public class NoGameTimeDialog extends GeneralForceDownloadDialog {

    public NoGameTimeDialog(Context context) {
        super(context, R.string.dialog_msg_no_game_time);
    }
}
