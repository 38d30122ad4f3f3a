/*
 * Runs one Vimeo player-config lookup per execute() on a background thread and reports the outcome
 * to a CompleteListener on the UI thread. The listener gets onPreExecute first, then either
 * onSuccess with the quality map and video title, or onFailure. doInBackground stores the title in
 * mVideoTitle for onPostExecute to read, and as an AsyncTask the instance serves a single run.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the Vimeo player config of the video id given to execute() and collects its progressive
 * files by quality label, in the config's order. Results reach the caller only through
 * CompleteListener.
 */
public class velrevel_VimeoService extends AsyncTask<String, String, HashMap<String, velrevel_VideoEntityJson>> {

    public Context mContext;
    public CompleteListener mListener;
    public String mVideoTitle = "";

    public interface CompleteListener {
        void onPreExecute();

        void onSuccess(HashMap<String, velrevel_VideoEntityJson> videos, String vidTitle);

        void onFailure();
    }

    public velrevel_VimeoService(Context mContext, CompleteListener listener) {
        this.mContext = mContext;
        mListener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mListener.onPreExecute();
    }

    /**
     * Any failure to connect, read or parse gives null.
     */
    @Override
    public HashMap<String, velrevel_VideoEntityJson> doInBackground(String... params) {
        HttpURLConnection con = null;
        try {
            // The request URL is vimeoConfigUrl followed by the id and /config, so an id of 123
            // gives vimeoConfigUrl + "123/config". A missing id throws here and ends in null.
            con = (HttpURLConnection) new URL(velrevel_MainActivity.vimeoConfigUrl + params[0] + "/config").openConnection();
            StringBuilder response = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line).append("\n");
            }
            br.close();

            JSONObject config = new JSONObject(response.toString());
            mVideoTitle = config.getJSONObject("video").getString("title");
            JSONArray files = config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            // LinkedHashMap keeps the config's order. If two files share a quality label, the map
            // keeps the first file's slot but holds the later file's data.
            HashMap<String, velrevel_VideoEntityJson> videos = new LinkedHashMap<>();
            for (int i = 0; i < files.length(); i++) {
                velrevel_VideoEntityJson video = new Gson().fromJson(files.getJSONObject(i).toString(), velrevel_VideoEntityJson.class);
                videos.put(video.quality, video);
            }
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * A null or empty map means onFailure.
     */
    @Override
    public void onPostExecute(HashMap<String, velrevel_VideoEntityJson> videos) {
        super.onPostExecute(videos);
        // An empty progressive array gives an empty map, so it also ends in onFailure.
        if (videos != null && videos.size() > 0) {
            mListener.onSuccess(videos, mVideoTitle);
        } else {
            mListener.onFailure();
        }
    }
}
