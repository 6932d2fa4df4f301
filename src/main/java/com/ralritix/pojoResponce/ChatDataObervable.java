package com.ralritix.pojoResponce;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

/**
 * A process-wide singleton Observable that pushes chat data to whichever observer subscribed last.
 */
public class ChatDataObervable extends Observable<ChatData> {

    private static ChatDataObervable chatDataObervable;

    /**
     * Lazily created and not synchronized.
     */
    public static ChatDataObervable getInstance() {

        if (chatDataObervable == null) {
            chatDataObervable = new ChatDataObervable();
        }
        return chatDataObervable;
    }

    // Only the most recent subscriber receives emitted chat data
    Observer<? super ChatData> observer;

    /**
     * Replaces the stored observer and calls onSubscribe; an earlier subscriber stops
     * receiving data. Disposing the subscription clears the stored observer if it is still this
     * one.
     */
    @Override
    protected void subscribeActual(final Observer<? super ChatData> observer) {
        this.observer = observer;
        observer.onSubscribe(Disposables.fromAction(new Action() {
            @Override
            public void run() {
                if (ChatDataObervable.this.observer == observer) {
                    ChatDataObervable.this.observer = null;
                }
            }
        }));
    }

    /**
     * Throws a NullPointerException if nothing has subscribed yet. The subscription stays open,
     * so the observer gets every message that follows.
     */
    public void emitData(ChatData chatData) {

        observer.onNext(chatData);
    }
}
