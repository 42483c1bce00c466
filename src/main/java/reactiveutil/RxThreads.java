package reactiveutil;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxThreads {

    /**
     * Emits one placeholder value on a background thread, so work chained after it runs off the
     * main thread.
     */
    public static Single<Object> background() {
        return Single.just((Object) Boolean.TRUE).subscribeOn(Schedulers.io());
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
