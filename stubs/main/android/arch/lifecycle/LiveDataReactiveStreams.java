/*
 * Stand-in for android.arch.lifecycle.LiveDataReactiveStreams (lifecycle's reactivestreams
 * module), which no registry serves. Only fromPublisher, which this library calls.
 */
package android.arch.lifecycle;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class LiveDataReactiveStreams {

    private LiveDataReactiveStreams() {
    }

    /**
     * A LiveData that subscribes to the publisher while it has active observers and posts each
     * item it gets.
     */
    public static <T> LiveData<T> fromPublisher(final Publisher<T> publisher) {
        return new LiveData<T>() {
            private PostingSubscriber subscriber;

            @Override
            protected void onActive() {
                subscriber = new PostingSubscriber();
                publisher.subscribe(subscriber);
            }

            @Override
            protected void onInactive() {
                subscriber.cancel();
            }

            final class PostingSubscriber implements Subscriber<T> {
                private volatile Subscription subscription;
                private volatile boolean cancelled;

                @Override
                public void onSubscribe(Subscription s) {
                    subscription = s;
                    if (cancelled) {
                        s.cancel();
                    } else {
                        s.request(Long.MAX_VALUE);
                    }
                }

                @Override
                public void onNext(T item) {
                    if (!cancelled) {
                        postValue(item);
                    }
                }

                /**
                 * An error is dropped silently in this stub, unlike the lifecycle library, which
                 * rethrows it as a RuntimeException on the main thread.
                 */
                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onComplete() {
                }

                void cancel() {
                    cancelled = true;
                    if (subscription != null) {
                        subscription.cancel();
                    }
                }
            }
        };
    }
}
