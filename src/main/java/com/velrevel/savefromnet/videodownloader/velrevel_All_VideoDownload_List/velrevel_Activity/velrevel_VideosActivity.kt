/*
 * Shows a tabbed screen of video lists, one page per channel. onCreate binds the views and shows
 * either a waiting indicator or an offline message. If VideoCache already holds channels, it
 * builds the tabs at once; it then always requests popular channels over Retrofit and RxJava and
 * passes the result to VideosCallback on the main thread. setupChannelTabs turns each cached
 * channel into a VideosFragment page and gives its tab a custom view, with an icon chosen from the
 * first word of the channel name. The favourite and watch-later buttons both open
 * velrevel_MyVideos, told apart by a "type" extra.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.video.list.VideoPagerAdapter
import app.videos.VideoCache
import app.videos.list.VideosCallback
import app.videos.list.VideosFragment

import com.bumptech.glide.Glide
import com.velrevel.savefromnet.videodownloader.R
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.videos.api.ChannelApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class velrevel_VideosActivity : AppCompatActivity() {
    /**
     * These lateinit views are assigned in onCreate after setContentView, so reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var waitingLayout: RelativeLayout
    lateinit var antennaView: ImageView
    lateinit var msgView: TextView
    lateinit var pleaseText: TextView
    lateinit var backButton: LinearLayout
    lateinit var watchLaterButton: ImageView
    lateinit var favButton: ImageView
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager

    /**
     * Up navigation is routed through onBackPressed, and super's result is then returned as is.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * True only when an active network exists and reports itself connected; a null
     * activeNetworkInfo counts as offline.
     */
    fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Requires VideoCache channels to be non-null, because the !! below throws otherwise; onCreate
     * calls this only when the list is non-empty. The waiting layout is hidden before the tabs are
     * built.
     */
    fun setupChannelTabs() {
        waitingLayout.setVisibility(View.INVISIBLE)
        val adapter = VideoPagerAdapter(this, supportFragmentManager)
        val recentChannels = VideoCache.getInstance().channels
        var videosFragment = VideosFragment(this)
        for (i in 0 until recentChannels!!.size) {
            val channel = recentChannels[i]
            val bundle = Bundle()
            // Each page receives its channel and its index through fragment arguments.
            bundle.putSerializable("channel", channel)
            bundle.putInt("page_position", i)
            videosFragment = VideosFragment()
            videosFragment.setArguments(bundle)
            // Channel names must be non-null. Fragments and names are appended in step, so name i
            // labels page i.
            val channelName: String = channel.name!!
            adapter.fragments.add(videosFragment)
            adapter.fragmentNames.add(channelName)
        }
        viewPager.setAdapter(adapter)
        tabLayout.setupWithViewPager(viewPager)
        // Every tab that setupWithViewPager created gets its default view replaced by an inflated
        // custom layout.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val inflater: LayoutInflater = LayoutInflater.from(adapter.context)
            val view: View = inflater.inflate(R.layout.velrevel_catagory_tablayout, null)
            val nameView: TextView = (view.findViewById(R.id.tabName) as TextView)
            val name = adapter.fragmentNames.get(i)
            // Only the first word of the name is shown and used for the icon. For example, "Music
            // Hits" splits into ["Music", "Hits"], giving genre "Music" and the music icon. An
            // empty name yields [""], so words[0] still exists and falls through to the "all"
            // icon.
            val words: Array<String> = name.split(" ".toRegex(), 6).toTypedArray()
            val genre: String = words[0]
            nameView.setText(genre)
            val iconView: ImageView = view.findViewById(R.id.tabIcon) as ImageView
            // Matching ignores case. "tv" and "movies" share one icon, and any other word gets the
            // "all" icon.
            if (genre.equals("news", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.news)
            } else if (genre.equals("music", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.music)
            } else if (genre.equals("sports", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.sports)
            } else if (genre.equals("tv", ignoreCase = true) || genre.equals("movies", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.tv_movies)
            } else if (genre.equals("tech", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.tech)
            } else if (genre.equals("gaming", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.gaming)
            } else if (genre.equals("travel", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.travel)
            } else if (genre.equals("kids", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.kids)
            } else if (genre.equals("lifestyle", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.lifestyle)
            } else if (genre.equals("comedy", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.comedy)
            } else if (genre.equals("animals", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.animals)
            } else if (genre.equals("media", ignoreCase = true)) {
                iconView.setImageResource(R.drawable.media)
            } else {
                iconView.setImageResource(R.drawable.all)
            }
            tab!!.setCustomView(view)
        }
        // Opens on the first tab; the !! throws if the pager produced no tabs.
        tabLayout.getTabAt(0)!!.select()
        // The underline is added only on reselection and removed on unselection; plain selection
        // leaves the label unchanged.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val txt = tab.customView!!.findViewById(R.id.tabName) as TextView
                txt.paintFlags = txt.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val txt = tab.customView!!.findViewById(R.id.tabName) as TextView
                    txt.paintFlags = txt.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }

        })
        // Setting the offscreen limit to the channel count keeps pages alive on each side of the
        // current one. With 5 channels, every page stays built whichever tab is showing.
        viewPager.setOffscreenPageLimit(recentChannels.size)
        viewPager.setCurrentItem(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.velrevel_activity_videos)
        backButton = findViewById(R.id.back)
        watchLaterButton = findViewById(R.id.watch)
        favButton = findViewById(R.id.fav)
        backButton.setOnClickListener(View.OnClickListener { finish() })
        tabLayout = findViewById(R.id.tabLayoutVideosActivity)
        viewPager = findViewById(R.id.viewPagerVideosActivity)
        antennaView = findViewById(R.id.anntenna)
        waitingLayout = findViewById(R.id.waiting_layout)
        pleaseText = findViewById(R.id.please)
        msgView = findViewById(R.id.msg)
        // When online, the antenna image is loaded and the waiting layout shown. When offline, the
        // message view is hidden and the prompt text changed, while the waiting layout keeps its
        // layout-defined visibility.
        if (isNetworkConnected()) {
            Glide.with(this)
                .load(R.drawable.anntenna)
                .into(antennaView)
            waitingLayout.setVisibility(View.VISIBLE)
        } else {
            msgView.setVisibility(View.INVISIBLE)
            pleaseText.setText("Internet Not Connected")
        }
        // With no cached channels nothing is built here, and the tabs depend on the network
        // response handled by VideosCallback.
        if (VideoCache.getInstance().channels == null || VideoCache.getInstance().channels!!.size == 0) {
        } else {
            setupChannelTabs()
        }
        // Retrofit is set up with Gson parsing and an RxJava2 adapter bound to Schedulers.io(), so
        // the request runs off the main thread. observeOn then moves delivery to the main thread
        // before VideosCallback touches the UI.
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(velrevel_MainActivity.dailymotionApiUrl)
        val gsonFactory = GsonConverterFactory.create()
        retrofitBuilder.addConverterFactory(gsonFactory)
        val callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory)
        val retrofit = retrofitBuilder.build()
        val channelApi = retrofit.create(ChannelApi::class.java)
        // The query asks for the first page of 20 channels sorted by popularity, with only
        // created_time, id and name in each result.
        val queryMap = HashMap<String, String>()
        queryMap["fields"] = "created_time,id,name"
        queryMap["sort"] = "popular"
        queryMap["page"] = "1"
        queryMap["limit"] = "20"
        // The request runs on every onCreate, even when tabs were already built from the cache.
        channelApi.getChannels(queryMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VideosCallback(this))
        // Both buttons open the same activity, and only the "type" string extra differs.
        favButton.setOnClickListener {
            val intent = Intent(this@velrevel_VideosActivity, velrevel_MyVideos::class.java)
            intent.putExtra("type", "Favourite")
            startActivity(intent)
        }
        watchLaterButton.setOnClickListener {
            val intent = Intent(this@velrevel_VideosActivity, velrevel_MyVideos::class.java)
            intent.putExtra("type", "Watch Later")
            startActivity(intent)
        }
    }
}
