/*
 * Mutable data holder for one video stream's attributes, each exposed through a matching getter
 * and setter that perform no checks. Fields that are never set keep Java defaults, null or 0. In
 * the code here only the url is read, by velrevel_QualityListAdapter when it requests a row's file
 * size.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

public class velrevel_VideoEntityJson {
    public String cdn;
    public int fps;
    public int height;
    public long id;
    public String mime;
    public String origin;
    public String profile;
    public String quality;
    public String url;
    public int width;

    public String getCdn() {
        return this.cdn;
    }

    public int getFps() {
        return this.fps;
    }

    public int getHeight() {
        return this.height;
    }

    public long getId() {
        return this.id;
    }

    public String getMime() {
        return this.mime;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getQuality() {
        return this.quality;
    }

    /**
     * Passed straight to new URL in the adapter's size request, so it must be a complete address
     * for a size to appear.
     */
    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }


    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
