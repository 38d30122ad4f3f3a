package app.videos.model;

import java.io.Serializable;

/**
 * A Dailymotion channel of the API's channel list. Serializable, so it travels in a fragment's
 * arguments.
 */
public class Channel implements Serializable {
    public String id;
    public String name;
}
