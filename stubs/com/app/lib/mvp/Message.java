/*
 * Replacement of the MVP library's message (not served): a presenter fills what/str/obj and hands
 * it back to the view it was obtained for, on the main thread.
 */
package com.app.lib.mvp;

import android.os.Handler;
import android.os.Looper;

public class Message {

    public int what;
    public String str;
    public Object obj;
    public IView target;

    public static Message obtain(IView view) {
        Message message = new Message();
        message.target = view;
        return message;
    }

    /**
     * Posts target.handleMessage(this) to the main looper, so it is safe to call from any thread.
     */
    public void handleMessageToTarget() {
        final IView view = target;
        if (view == null) {
            throw new IllegalStateException("Message has no target view");
        }
        new Handler(Looper.getMainLooper()).post(() -> view.handleMessage(Message.this));
    }

    @Override
    public String toString() {
        return "Message{what=" + what + ", str=" + str + ", obj=" + obj + "}";
    }
}
