/*
 * Fetches a JSON document about a video in the background and turns its quality table into a map
 * from labels such as "720p" to direct stream addresses, together with the video's title.
 * onPreExecute checks the constructor URL and resets the shared state. doInBackground downloads
 * and parses the first execute argument, filling mVideosList and mVideoTitle as side effects, and
 * onPostExecute closes the progress dialog and reports through CompleteListener. In checking mode
 * no dialog is shown and onSuccess is called even with an empty map; otherwise an empty map leads
 * to onFailure.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class velrevel_DailymotionService2 extends AsyncTask<String, String, String> {

    public boolean mJustChecking;
    /**
     * Filled on the background thread by parseJson and read in onPostExecute; cleared in
     * onPreExecute before each run.
     */
    public HashMap<String, String> mVideosList;
    public Context mContext;
    public String mUrl = "";
    public ProgressDialog mProgressDialog;
    public CompleteListener mListener;
    /**
     * Stays "" when the request or parse fails before the title is read.
     */
    public String mVideoTitle = "";
    public String mSelectedQuality = "";

    public interface CompleteListener {
        void onSuccess(HashMap<String, String> videos, String vidTitle);

        void onFailure();
    }

    public velrevel_DailymotionService2(Context mContext, String mainUrl, boolean justChecking, CompleteListener listener) {
        this.mContext = mContext;
        this.mUrl = mainUrl;
        mJustChecking = justChecking;
        mListener = listener;

        // The dialog is built here so onPreExecute can show it; if construction throws,
        // mProgressDialog stays null, which dismissDialog tolerates.
        initProgressDialog();
        mVideosList = new HashMap<>();
    }

    private void initProgressDialog() {
        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Fetching video...");
            mProgressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        // Checks mUrl from the constructor, not the address later passed to execute. After this
        // cancel AsyncTask skips onPostExecute, so the listener hears nothing.
        if (!mUrl.contains("video")) {
            cancel(true);
            return;
        }

        if (!mJustChecking) {
            mProgressDialog.show();
        }
        mVideosList.clear();
        mSelectedQuality = "";
        super.onPreExecute();

    }

    /**
     * Every path returns null; the outcome travels through mVideosList and mVideoTitle, which
     * onPostExecute reads. A connect, read or JSON failure returns early with the map empty, or
     * partly filled if parsing stopped midway.
     */
    @Override
    public String doInBackground(String... params) {

        HttpURLConnection con = null;
        StringBuffer response = new StringBuffer();
        try {
            // Reads params[0], so execute must be given the address; called with no arguments this
            // throws, and the outer catch returns null.
            URL url = new URL(params[0]);
            con = (HttpURLConnection) url.openConnection();

            BufferedReader br;
            try {
                con.connect();
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            } catch (IOException e) {
                e.printStackTrace();
                if (con != null) {
                    con.disconnect();
                }
                return null;
            } catch (Throwable th) {
                if (con != null) {
                    con.disconnect();
                }
                throw th;
            }

            try {
                String line;

                while ((line = br.readLine()) != null) {
                    // Newlines are put back between lines; JSON parsing ignores them.
                    response.append(line + "\n");
                }

                parseJson(response.toString());
                con.disconnect();
            } catch (JSONException e) {
                e.printStackTrace();
                br.close();
                con.disconnect();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                br.close();
                con.disconnect();
                return null;
            }

            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Expects an object with a string "title" and an object "qualities" whose values are arrays.
     * For a key such as "720" whose array has at least two entries, the second entry's "url" is
     * stored under "720p". Example:
     * {"title":"T","qualities":{"720":[{...},{"type":"video/mp4","url":"U"}],"auto":[{...}]}}
     * yields title "T" and {"720p":"U"}, because "auto" has one entry. Keys other than 144, 240,
     * 380, 480, 720 and 1080 never reach the map.
     */
    public void parseJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        mVideoTitle = jsonObject.getString("title");
        ArrayList<velrevel_Video> videos = new ArrayList<>();
        JSONArray qualityKeys = jsonObject.getJSONObject("qualities").names();


        for (int i = 0; i < qualityKeys.length(); i++) {

            // the second entry of each quality array carries the direct link
            if (jsonObject.getJSONObject("qualities").getJSONArray(qualityKeys.get(i).toString()).length() > 1) {
                // The entry is re-parsed from its string form, so a value that is not object text
                // throws JSONException and stops the loop, keeping what was stored so far.
                JSONObject qualityEntry = new JSONObject(jsonObject.getJSONObject("qualities").getJSONArray(qualityKeys.get(i).toString()).get(1).toString());
                // Both "type" and "url" must be present; if either is missing, the exception is
                // thrown before this quality reaches the map.
                videos.add(new velrevel_Video(qualityEntry.getString("type"), qualityEntry.getString("url")));

                if (qualityKeys.get(i).toString().equals("144")) {
                    mVideosList.put("144p", qualityEntry.getString("url"));
                } else if (qualityKeys.get(i).toString().equals("240")) {
                    mVideosList.put("240p", qualityEntry.getString("url"));
                } else if (qualityKeys.get(i).toString().equals("380")) {
                    mVideosList.put("380p", qualityEntry.getString("url"));
                } else if (qualityKeys.get(i).toString().equals("480")) {
                    mVideosList.put("480p", qualityEntry.getString("url"));
                } else if (qualityKeys.get(i).toString().equals("720")) {
                    mVideosList.put("720p", qualityEntry.getString("url"));
                } else if (qualityKeys.get(i).toString().equals("1080")) {
                    mVideosList.put("1080p", qualityEntry.getString("url"));
                }
            }
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        dismissDialog();
        if (mJustChecking) {
            mListener.onSuccess(mVideosList, mVideoTitle);
        } else if (mVideosList != null && mVideosList.size() > 0) {
            mListener.onSuccess(mVideosList, mVideoTitle);
        } else {
            mListener.onFailure();
        }
    }

}
