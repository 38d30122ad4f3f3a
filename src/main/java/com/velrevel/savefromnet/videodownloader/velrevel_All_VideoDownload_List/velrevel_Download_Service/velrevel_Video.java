package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

/**
 * One entry of a quality in the player metadata: its MIME type and URL.
 */
public class velrevel_Video {
    public String type;
    public String url;

    public velrevel_Video(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
