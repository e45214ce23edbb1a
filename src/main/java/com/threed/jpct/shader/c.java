package com.threed.jpct.shader;

import android.os.Message;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseListener;

/**
 * The purchase listener: it hears the answer to every order. A paid order is left in
 * GameState.paidCode, and GameState.applyPendingPurchase grants it on the next frame. Every answer
 * is shown as a Toast through MessageHandler's message 10000.
 */
public final class c implements PurchaseListener {

    private Game_run game;
    private MessageHandler handler;

    public c(Game_run game, MessageHandler handler) {
        this.game = game;
        this.handler = handler;
    }

    @Override
    public final void onOrderFinish(int code, String paycode) {
        String text;
        if (code == Purchase.PAID) {
            game.gameState.paidCode = paycode;
            text = "Purchase complete";
        } else {
            text = "Purchase failed";
        }
        Message msg = handler.obtainMessage(10000, text);
        handler.sendMessage(msg);
    }
}
