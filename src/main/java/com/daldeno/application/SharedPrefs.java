/*
 * Stores the user's settings as key-value pairs in one private SharedPreferences file. Each
 * setting has a getter that supplies a fixed default when nothing is stored and a setter that
 * saves a new value. Setters use apply(), which changes the in-memory copy at once and writes to
 * disk in the background, so a getter right after a setter already sees the new value. Only the
 * data directory's default is computed at read time, from the context passed in.
 */
package com.daldeno.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the "daldeno_prefs" preferences file.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "daldeno_prefs";
    private static final String KEY_NOTIFY_NEW_EPISODES = "notify_new_episodes";
    private static final String KEY_DOWNLOAD_OVER_MOBILE = "download_over_mobile";
    private static final String KEY_CONTINUOUS_PLAYBACK = "continuous_playback";
    private static final String KEY_PLAYBACK_SPEED = "playback_speed";
    private static final String KEY_SHOW_DOWNLOAD_ICON = "show_download_icon";
    private static final String KEY_UPDATE_OVER_MOBILE = "update_over_mobile";
    private static final String KEY_CONCURRENT_DOWNLOADS = "concurrent_downloads";
    private static final String KEY_UPDATE_INTERVAL = "update_interval";
    private static final String KEY_DATA_DIRECTORY = "data_directory";

    private final SharedPreferences prefs;

    public SharedPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app; every instance opened with the same name
        // shares one in-memory copy, so a value set through one SharedPrefs is seen by all.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean notifyNewEpisodes() {
        return prefs.getBoolean(KEY_NOTIFY_NEW_EPISODES, true);
    }

    public void setNotifyNewEpisodes(boolean notify) {
        prefs.edit().putBoolean(KEY_NOTIFY_NEW_EPISODES, notify).apply();
    }

    public boolean canDownloadOverMobile() {
        return prefs.getBoolean(KEY_DOWNLOAD_OVER_MOBILE, false);
    }

    public void setDownloadedOverMobile(boolean allowed) {
        prefs.edit().putBoolean(KEY_DOWNLOAD_OVER_MOBILE, allowed).apply();
    }

    public boolean isContinuesPlayback() {
        return prefs.getBoolean(KEY_CONTINUOUS_PLAYBACK, true);
    }

    public void setContinuesPlayback(boolean continuous) {
        prefs.edit().putBoolean(KEY_CONTINUOUS_PLAYBACK, continuous).apply();
    }

    public String getPlaybackSpeed() {
        // Speed is kept as text; AudioApi.play parses it and uses 1 when it is null or not a
        // number.
        return prefs.getString(KEY_PLAYBACK_SPEED, "1.0");
    }

    public void setPlaybackSpeed(String speed) {
        prefs.edit().putString(KEY_PLAYBACK_SPEED, speed).apply();
    }

    public boolean isShowDownloadIcon() {
        return prefs.getBoolean(KEY_SHOW_DOWNLOAD_ICON, true);
    }

    public void setShowDownloadIcon(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_DOWNLOAD_ICON, show).apply();
    }

    public boolean canUpdateOverMobile() {
        return prefs.getBoolean(KEY_UPDATE_OVER_MOBILE, false);
    }

    public void setUpdateOverMobile(boolean allowed) {
        prefs.edit().putBoolean(KEY_UPDATE_OVER_MOBILE, allowed).apply();
    }

    /**
     * Between 1 and 5.
     */
    public int getConcurrentDownloads() {
        // Returns 2 when nothing is stored; DownloadRequester resizes its thread pool to this
        // value on every download.
        return prefs.getInt(KEY_CONCURRENT_DOWNLOADS, 2);
    }

    public void setConcurrentDownloads(int count) {
        prefs.edit().putInt(KEY_CONCURRENT_DOWNLOADS, count).apply();
    }

    /**
     * Hours between feed updates.
     */
    public int getUpdateInterval() {
        return prefs.getInt(KEY_UPDATE_INTERVAL, 1);
    }

    public void setUpdateInterval(int hours) {
        prefs.edit().putInt(KEY_UPDATE_INTERVAL, hours).apply();
    }

    public String getDataDirectory(Context context) {
        // A null default marks the key as unset, so any stored path is returned as it is.
        String dir = prefs.getString(KEY_DATA_DIRECTORY, null);
        if (dir == null) {
            // Unset: the app's own directory on external storage plus "/Daldeno"; the folder isn't
            // created here, as Downloader makes it with mkdirs before writing.
            dir = context.getExternalFilesDir(null).getAbsolutePath() + "/Daldeno";
        }
        return dir;
    }

    public void setDataDirectory(String path) {
        prefs.edit().putString(KEY_DATA_DIRECTORY, path).apply();
    }
}
