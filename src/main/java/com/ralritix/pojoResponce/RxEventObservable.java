package com.ralritix.pojoResponce;

import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposables;

/**
 * An Observable that keeps every subscribed observer and pushes each emitted item to all of
 * them; it never completes. Disposing a subscription, or removeObserver, takes the observer out.
 */
public abstract class RxEventObservable<T> extends Observable<T> {

    /**
     * Copy-on-write lets emitData iterate while observers subscribe or dispose, even from inside
     * onNext, without a ConcurrentModificationException. Each add or remove copies the array.
     */
    private final CopyOnWriteArrayList<Observer<? super T>> observers = new CopyOnWriteArrayList<>();

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        // The observer is added before onSubscribe, so an item emitted during onSubscribe already
        // reaches it.
        observers.add(observer);
        observer.onSubscribe(Disposables.fromAction(new Action() {
            @Override
            public void run() {
                // remove drops only the first equal entry. An observer subscribed twice keeps
                // receiving items until both subscriptions are disposed.
                observers.remove(observer);
            }
        }));
    }

    public void removeObserver(Observer<? super T> observer) {
        observers.remove(observer);
    }

    /**
     * onNext runs synchronously on the caller's thread. An exception thrown by one observer stops
     * delivery to the observers after it.
     */
    public void emitData(T data) {
        // Iterates over a snapshot, so observers added during this call do not get this item.
        for (Observer<? super T> observer : observers) {
            observer.onNext(data);
        }
    }
}
