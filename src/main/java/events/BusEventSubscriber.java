package events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Waits for one event of the default event bus. A subclass overrides onReceiveEvent with
 * the @Subscribe annotation and calls super; the subscriber is unregistered after the first event.
 */
public abstract class BusEventSubscriber<T> {
    private SingleEmitter<T> emitter;
    private Forwarder forwarder;

    public void onReceiveEvent(T event) {
        forwarder.unregister();
        emitter.onSuccess(event);
    }

    /** Registers when subscribed; unregisters on the first event or on dispose. */
    public static <T> Single<T> toSingle(BusEventSubscriber<T> subscriber) {
        return Single.create(emitter -> {
            subscriber.emitter = emitter;
            subscriber.forwarder = new Forwarder(subscriber);
            emitter.setCancellable(subscriber.forwarder::unregister);
            EventBus.getDefault().register(subscriber.forwarder);
        });
    }

    /**
     * The event bus cannot call a method of a class that is not public (such as an anonymous
     * subscriber), so this public forwarder is registered in its place. It hands on the events of
     * the type of the subscriber's @Subscribe method, on a background thread (the mode the
     * subscribers here ask for).
     */
    public static class Forwarder {
        private final Object subscriber;
        private Method method;

        Forwarder(Object subscriber) {
            this.subscriber = subscriber;
            for (Method declared : subscriber.getClass().getDeclaredMethods())
                if (declared.isAnnotationPresent(Subscribe.class) && !declared.isBridge())
                    method = declared;
            method.setAccessible(true);
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEvent(Object event) throws ReflectiveOperationException {
            if (method.getParameterTypes()[0].isInstance(event))
                method.invoke(subscriber, event);
        }

        void unregister() {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }
}
