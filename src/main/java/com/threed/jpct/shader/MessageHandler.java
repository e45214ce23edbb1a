/*
 * Shows text posted from elsewhere as a long toast on the Game_run activity, then calls its
 * dismissMessage; any message whose what is not 10000 is ignored.
 */
package com.threed.jpct.shader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class MessageHandler extends Handler {
    private Game_run game;

    public MessageHandler(Activity activity) {
        super();
        // The activity must be a Game_run, or this cast fails at construction.
        this.game = (Game_run) activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10000:
                String message = (String) msg.obj;
                // The concatenation shows "null" for a missing text.
                Toast.makeText(game, "" + message, Toast.LENGTH_LONG).show();
                game.dismissMessage();
                break;
            default:
                break;
        }
    }
}
