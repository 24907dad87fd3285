/*
 * Application subclass that sets up shared services when the app starts and refreshes saved feeds.
 * onCreate stores the instance in the companion's app and calls init, which registers a lifecycle
 * handler and builds the XML API client, the shared preferences and the PlaylistManager. A refresh
 * loads the feed list on an IO coroutine and fetches each feed with getFeedMedia. Parsed results
 * are written to the database, and every answer is counted against sendEvent so that one broadcast
 * follows the last answer. scheduleFeedUpdate separately enqueues a periodic WorkManager job for
 * FeedUpdateService.
 */
package com.daldeno.application

import android.app.Application
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.daldeno.database.LoadFeedTask
import com.daldeno.database.mDB
import com.daldeno.datamodels.Feed
import com.daldeno.datamodels.RSSRoot
import com.daldeno.datamodels.ReciterFeed
import com.daldeno.genericclasses.EventDistributor
import com.daldeno.genericclasses.feedupdate.FeedUpdateService
import com.daldeno.genericclasses.mediaplayer.PlaylistManager
import com.daldeno.utils.AppUtils
import com.daldeno.webservices.ApiMethods
import com.daldeno.webservices.ServiceGenerator
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyApp : Application() {
    /**
     * Filled by init, and created on demand by the pref getter if it is still null.
     */
    private var sharedPref: SharedPrefs? = null
    /**
     * The getter builds the service on first read if it is null, so callers get a client even
     * before init has run; only this class can assign it.
     */
    var client: ApiMethods? = null
        get() {
            if (field == null) {
                field = ServiceGenerator.createXMLService(ApiMethods::class.java)
            }
            return field
        }
        private set
    /**
     * responseReceived counts answered feed requests and sendEvent holds how many were sent;
     * refreshFavouriteFeeds resets both and countAnswer compares them.
     */
    var responseReceived = 0
    var sendEvent = 0
    var isRestartApp = false
    private var feedTask: LoadFeedTask? = null
    /**
     * IO-dispatched scope that keeps feed-list loading off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + CoroutineName("MyAppScope"))

    override fun onCreate() {
        super.onCreate()
        // Set before init so that code reached from init can already use MyApp.app.
        app = this
        init()
    }

    override fun onTerminate() {
        super.onTerminate()
        app = null
        // Clears the static references so they no longer point at this instance.
        playlistManager = null
    }

    private fun setClient() {
        client = ServiceGenerator.createXMLService(ApiMethods::class.java)
    }

    private fun setUpSharedPref() {
        sharedPref = SharedPrefs(this)
    }

    /**
     * Fetches one feed's RSS asynchronously, but only when the network is available; without a
     * network no request is sent and no answer is counted.
     */
    fun getFeedMedia(item: ReciterFeed, screenType: Int) {
        if (AppUtils.isNetworkAvailable(this)) {
            client!!.getNewFeeds(item.feedUrl)!!.enqueue(object : Callback<RSSRoot> {
                override fun onFailure(call: Call<RSSRoot?>, t: Throwable) {
                    t.printStackTrace()
                    countAnswer()
                }

                override fun onResponse(call: Call<RSSRoot?>, response: Response<RSSRoot?>) {
                    val rssRoot = response.body()
                    // An unsuccessful response or an empty body skips the database write but is
                    // still counted as an answer below.
                    if (response.isSuccessful && rssRoot != null) {
                        val feedChannel = rssRoot.feed
                        // A channel without an item list leaves the stored feed unchanged.
                        if (feedChannel != null && feedChannel.items != null) {
                            updateDatabaseFeedData(item, feedChannel, screenType)
                        }
                    }
                    countAnswer()
                }
            })
        }
    }

    /**
     * Every answer counts, a failed one too. Once the count equals sendEvent, the broadcast goes
     * out; with 6 feeds it fires after the sixth answer.
     */
    private fun countAnswer() {
        responseReceived++
        if (sendEvent == responseReceived) {
            EventDistributor.getInstance().sendFeedUpdateBroadcast()
        }
    }

    /**
     * The getter is synchronized on this instance, so concurrent first reads create only one
     * SharedPrefs.
     */
    @get:Synchronized
    val pref: SharedPrefs
        get() {
            if (sharedPref == null) {
                sharedPref = SharedPrefs(this)
            }
            return sharedPref!!
        }

    /**
     * isInitialized becomes true only after the client, the preferences and the playlist manager
     * have been built.
     */
    fun init() {
        registerActivityLifecycleCallbacks(ApplicationLifecycleHandler(this))
        setClient()
        setUpSharedPref()
        playlistManager = PlaylistManager(this)
        isInitialized = true
    }

    var pauseActivities = 0

    fun refreshFavouriteFeeds() {
        // Both counters are reset so that answers from an earlier round do not count toward this
        // one.
        sendEvent = 0
        responseReceived = 0
        feedTask = (LoadFeedTask(this, 6,
            object : LoadFeedTask.OnPublishFeed {
                override fun onError(cause: Throwable) {
                    throw cause
                }

                override fun onPublishData(feedList: ArrayList<ReciterFeed>?) {
                    var i = 0
                    if (feedList!!.size > 0) {
                        // With three feeds, sendEvent becomes 3 and the broadcast follows the
                        // third answer; an empty list leaves it at 0 and starts no request, so no
                        // broadcast follows.
                        sendEvent = feedList.size
                    }
                    while (i < feedList.size) {
                        // The 6 passed here is the screenType that reaches insertFeedItem.
                        getFeedMedia(feedList[i], 6)
                        i++
                    }
                }
            }))
        // feedTask is kept in a field and read inside the coroutine; getFeedList runs on the IO
        // dispatcher and reports back through the callbacks above.
        scope.launch {
            feedTask!!.getFeedList()
        }
    }

    /**
     * Copies channel metadata onto the ReciterFeed, saves the feed, and then inserts the channel's
     * items for it under the given screenType.
     */
    fun updateDatabaseFeedData(
        reciterFeed: ReciterFeed, feedChannel: Feed,
        screenType: Int
    ) {
        reciterFeed.author = feedChannel.author
        // Uses the last image entry; a feed without one keeps its cover. href is preferred,
        // and url is used when href is empty.
        val imgIndex = (feedChannel.image?.size ?: 0) - 1
        if (imgIndex >= 0) {
            if (!AppUtils.isEmpty(feedChannel.image[imgIndex].href))
                reciterFeed.cover = feedChannel.image[imgIndex].href
            else{
                reciterFeed.cover = feedChannel.image[imgIndex].url
            }
        }
        reciterFeed.description = feedChannel.description
        // count is the number of items in this fetch, so a channel with 25 entries gives 25.
        reciterFeed.count = feedChannel.items.size
        // The RSS date string is converted by AppUtils into the form that is stored in SQLite.
        reciterFeed.lastBuildDate = AppUtils.rsstoSqLiteDate(feedChannel.lastBuildDate)
        reciterFeed.link = feedChannel.link
        mDB.getDatabase(this).updateFeed(reciterFeed)
        mDB.getDatabase(this).insertFeedItem(reciterFeed, feedChannel.items, screenType)
    }

    companion object {
        private const val TAG = "MyApp"
        var app: MyApp? = null
            private set

        /**
         * JvmField exposes these flags as plain static fields to Java callers.
         */
        @JvmField
        var isInitialized = false
        @JvmField
        var playlistManager: PlaylistManager? = null

        // For feed update
        fun scheduleFeedUpdate(context: Context?) {
            // The period is the stored updateInterval in hours, so a value of 3 gives a 3-hour
            // period; context must be non-null and its application context must be a MyApp,
            // otherwise the !! or the cast throws.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Only execute when network is connected
                .build()

            // Create a periodic work request for the feed update service at the interval from the settings (1 hour by default)
            val updateRequest = PeriodicWorkRequestBuilder<FeedUpdateService>(
                (context!!.applicationContext as MyApp).pref.updateInterval.toLong(),
                TimeUnit.HOURS // The interval chosen in the settings
            )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS) // Exponential backoff starting at 30 seconds if failed
                .setConstraints(constraints) // Constraints are required to run
                .build()

            // Enqueue the work request using WorkManager and set the policy to REPLACE any existing work
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "feed_update_quran",
                ExistingPeriodicWorkPolicy.REPLACE, // If there is existing work, replace it with this new work
                updateRequest
            )
        }

        @JvmField
        var SHOW_RATING_DIALOG_NOW = false
    }
}
