/*
 * A LiveData that keeps new observers from receiving a value set before they subscribed. Each
 * observer is registered inside an ObserverWrapper that records the version current at
 * subscription time. Every setValue raises one shared version counter. A wrapper forwards a value
 * only once that counter has moved past its recorded version, and it drops null unless allowNull
 * is true. Removal rewraps the caller's observer, and wrapper equality lets LiveData find the
 * registered one.
 */
package libp.camera.com.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    /**
     * When false, onChanged in every wrapper swallows null values instead of forwarding them.
     */
    protected boolean allowNull;

    /**
     * Starts at -1 so that an observer attached before any setValue records -1 and still receives
     * the first value, which raises the counter to 0.
     */
    private final AtomicInteger version = new AtomicInteger(-1);

    private ProtectedUnPeekLiveData.ObserverWrapper wrapObserver(Observer<? super T> observer, int lastVersion) {
        return new ProtectedUnPeekLiveData.ObserverWrapper(observer, lastVersion);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // 如果观察者本身就是ObserverWrapper，则直接调用父类的removeObserver方法移除
        if (observer.getClass().isAssignableFrom(ProtectedUnPeekLiveData.ObserverWrapper.class)) {
            super.removeObserver(observer);
        } else {
            // 否则，将观察者包装在ObserverWrapper类中并移除
            super.removeObserver(wrapObserver(observer, -1));
        }
    }

    /**
     * 重写LiveData的setValue方法，在设置值之前增加版本号
     *
     * @param value 需要设置的新值
     */
    @Override
    protected void setValue(T value) {
        // The increment has to happen before super.setValue, because wrappers are notified
        // synchronously inside it and must already see the newer version.
        version.getAndIncrement(); // 增加版本号
        super.setValue(value);
    }


    /**
     * Holds the caller's observer plus the version seen when it subscribed; it is the object
     * LiveData actually stores.
     */
    class ObserverWrapper implements Observer<T> {
        private final Observer observer;
        private int lastVersion;

        public ObserverWrapper(Observer<? super T> observer, int lastVersion) {
            this.observer = observer;
            this.lastVersion = lastVersion;
        }

        /**
         * Equality and hashing use only the wrapped observer, so a freshly built wrapper can stand
         * in for the registered one in removeObserver.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ProtectedUnPeekLiveData<?>.ObserverWrapper that = (ObserverWrapper) obj;
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }

        //只有订阅之后设置的值才通知，空值仅在允许时通知
        @Override
        public void onChanged(T t) {
            // Example: an observer subscribes while version is 2. The next setValue makes it 3,
            // and 3 > 2, so that value and later ones pass. A value already stored at version 2 is
            // not passed.
            if (version.get() > lastVersion) {
                if ((t != null) || allowNull) {
                    observer.onChanged(t);
                }
            }
        }
    }
}
