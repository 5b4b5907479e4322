/*
 * Handler that delivers messages on the given Looper to a listener held only weakly, so the
 * handler does not keep the listener reachable. Once the listener is collected, or for a null
 * message, handleMessage does nothing.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * WeakHandler
 */
public class WeakHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<MessageListener>(listener);
    }

    @Override
    public void handleMessage(Message message) {
        MessageListener listener = listenerRef.get();
        if (listener != null && message != null) {
            listener.onMessage(message);
        }
    }

    /**
     * MessageListener
     */
    public interface MessageListener {
        void onMessage(Message message);
    }
}
