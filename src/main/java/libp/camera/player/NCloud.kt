package libp.camera.player

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import libp.camera.http.HttpBody
import libp.camera.http.UtilHttp
import libp.camera.player.data.CloudData
import libp.camera.player.data.CloudDate
import libp.camera.player.listener.OnResult1Listener
import libp.camera.tool.UtilAes
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Cloud recordings through the cloud server: days, events a page at a time, signed play
 * addresses, delete. Replies carry JSON in the body's data.
 */
object NCloud {
    @JvmStatic
    fun init() {
    }

    /** Runs the requests in turn; each reply's data is decrypted, and an error code stops them. */
    private fun <T> call(requests: List<Observable<HttpBody<String>>>, listener: OnResult1Listener<T>, parse: (List<String>) -> T) {
        listener.onStart()
        Observable.concat(requests).map { body ->
            val data = if (body.data.isNullOrEmpty()) "" else UtilAes.decrypt(body.data)
            if (body.code != 0) throw IllegalStateException(":${body.code},$data")
            data
        }.toList().map(parse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onError(-1, it.message ?: it.toString()) })
    }

    /** Days (start in s, shifted by tzDiff s) with cloud recordings: data {"Data":["yyyy-MM-dd"...]}. */
    @JvmStatic
    @JvmOverloads
    fun queryCloudDates(tid: String, tzDiff: Int, listener: OnResult1Listener<List<CloudDate>>, tVersion: Int = 1) {
        call(listOf(UtilHttp.getInstance().api.describeCloudStorageDateLists(tid)), listener) { (data) ->
            val days = JSONObject(data).optJSONArray("Data") ?: JSONArray()
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            (0 until days.length()).map { CloudDate(format.parse(days.getString(it))!!.time / 1000 + tzDiff, 0) }
        }
    }

    /**
     * One page of events between start and end (s), after the page cursor context: data
     * {"Events":[{"StartTime","EndTime","Thumbnail","EventId","VideoURL","AlarmType"}],"Context","Listover"}.
     */
    @JvmStatic
    @JvmOverloads
    fun loadCloudList(
        tid: String, start: Long, end: Long, eventType: String?, size: Int, context: String?,
        listener: OnResult1Listener<List<CloudData>>, tVersion: Int = 1
    ) {
        call(
            listOf(UtilHttp.getInstance().api.describeCloudStorageEvents(
                tid, start.toString(), end.toString(), context ?: "", size.toString(), eventType ?: ""
            )), listener
        ) { (data) ->
            val json = JSONObject(data)
            val events = json.optJSONArray("Events") ?: JSONArray()
            (0 until events.length()).map {
                val e = events.getJSONObject(it)
                CloudData().apply {
                    startTime = e.optLong("StartTime")
                    endTime = e.optLong("EndTime")
                    thumbnail = e.optString("Thumbnail")
                    this.eventType = e.optString("EventId")
                    videoURL = e.optString("VideoURL")
                    alarmType = e.optInt("AlarmType")
                    this.context = json.optString("Context")
                    this.data = e.toString()
                }
            }
        }
    }

    /** Signed play addresses, one per ";"-joined clip: data {"SignedVideoURL": "..."} each. */
    @JvmStatic
    @JvmOverloads
    fun getVideoPlayAddress(
        tid: String, startTime: String, endTime: String, videoUrl: String,
        listener: OnResult1Listener<List<String>>, tVersion: Int = 1
    ) {
        val starts = startTime.split(";")
        val ends = endTime.split(";")
        val urls = videoUrl.split(";")
        val expire = (System.currentTimeMillis() / 1000 + 3600).toString()
        val requests = starts.indices.map {
            UtilHttp.getInstance().api.generateSignedVideoURL(urls.getOrElse(it) { "" }, tid, starts[it], ends.getOrElse(it) { "" }, expire)
        }
        call(requests, listener) { list -> list.map { JSONObject(it).getString("SignedVideoURL") } }
    }

    /** Deletes the given events by their start times (s); the count not deleted comes back (0: all were). */
    @JvmStatic
    @JvmOverloads
    fun deleteEventsWithStartTime(tid: String, events: List<CloudData>, listener: OnResult1Listener<Int>, tVersion: Int = 1) {
        val body = mapOf("tid" to tid, "startTimes" to JSONArray(events.map { it.startTime }).toString())
        call(listOf(UtilHttp.getInstance().api.deleteCloudStorageEvent(body)), listener) { (data) ->
            events.size - JSONObject(data).optInt("Deleted")
        }
    }
}
