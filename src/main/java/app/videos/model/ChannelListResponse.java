package app.videos.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the API's /channels answer.
 */
public class ChannelListResponse {
    @SerializedName("list")
    public List<Channel> channels;
}
