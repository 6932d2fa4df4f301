package com.ralritix.pojoResponce;

import io.reactivex.Observable;
import io.reactivex.Observer;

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
     * Replaces the stored observer without calling onSubscribe, so an earlier subscriber stops
     * receiving data.
     */
    @Override
    protected void subscribeActual(Observer<? super ChatData> observer) {
        this.observer = observer;
    }

    /**
     * Throws a NullPointerException if nothing has subscribed yet. It completes the observer after
     * a single item, so each subscription gets at most one emission.
     */
    public void emitData(ChatData chatData) {

        observer.onNext(chatData);
        observer.onComplete();
    }
}
