/*
 * Turns a LiveData of Byte into an event signal. Each observer skips the value already held when
 * it subscribes and reacts only to later updates.
 */
package libp.camera.com.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import kotlin.jvm.internal.Ref

class StateLessLiveData : LiveData<Byte?>() {
    /**
     * observe passes 0, not the emitted byte, on each update. If value was non-null at subscribe
     * time, the first callback, which replays it, is dropped.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in Byte?>) {
        val flag = Ref.BooleanRef()
        flag.element = value != null
        super.observe(owner, Observer { t: Byte? ->
            if (flag.element) {
                flag.element = false
                return@Observer
            }
            observer.onChanged(0)
        })
    }

    /**
     * observeForever passes the current non-null value instead, and drops the replayed first value
     * in the same way.
     */
    override fun observeForever(observer: Observer<in Byte?>) {
        val flag = Ref.BooleanRef()
        flag.element = value != null
        super.observeForever(Observer { t: Byte? ->
            if (flag.element) {
                flag.element = false
                return@Observer
            }
            value?.let { observer.onChanged(it) }
        })
    }

    companion object
}
