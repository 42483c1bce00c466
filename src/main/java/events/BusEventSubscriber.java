package events;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

/**
 * Waits for one event of the default event bus. A subclass overrides onReceiveEvent with
 * the @Subscribe annotation and calls super; the subscriber is unregistered after the first event.
 */
public abstract class BusEventSubscriber<T> {
    private SingleEmitter<T> emitter;
    private Forwarder forwarder;

    public void onReceiveEvent(T event) {
        forwarder.unregister();
        if (emitter != null)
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
     * the type of the subscriber's @Subscribe method, on that method's thread mode.
     */
    public static class Forwarder {
        private final Object subscriber;
        private Method method;
        private final ThreadMode threadMode;

        Forwarder(Object subscriber) {
            this.subscriber = subscriber;
            for (Method declared : subscriber.getClass().getDeclaredMethods())
                if (declared.isAnnotationPresent(Subscribe.class) && !declared.isBridge())
                    method = declared;
            method.setAccessible(true);
            threadMode = method.getAnnotation(Subscribe.class).threadMode();
        }

        @Subscribe
        public void onEvent(Object event) {
            if (!method.getParameterTypes()[0].isInstance(event))
                return;
            Runnable deliver = () -> {
                try {
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            };
            if (threadMode == ThreadMode.POSTING)
                deliver.run();
            else if (threadMode == ThreadMode.MAIN || threadMode == ThreadMode.MAIN_ORDERED)
                new Handler(Looper.getMainLooper()).post(deliver);
            else
                Schedulers.io().scheduleDirect(deliver);
        }

        void unregister() {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }
}
