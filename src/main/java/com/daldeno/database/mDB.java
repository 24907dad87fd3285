/*
 * Stores reciter feeds, their media, the feed-to-media links and a download log in one SQLite
 * database that SQLiteAssetHelper opens from the app's packaged assets. Reads go through private
 * cursor builders that pick rows by a feed type or sorting code, and private extract methods turn
 * each cursor row into a ReciterFeed, FeedMedia or DownloadStatus. Writes upsert media by web
 * link, link them to a feed in FeedItems, and update rows by id inside transactions. Every method
 * works on the shared db field, which openDB sets, so methods that skip openDB rely on an earlier
 * call having opened it. getStatistics folds each feed's media into played-time totals sorted by
 * time played.
 */
package com.daldeno.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldeno.BuildConfig;
import com.daldeno.application.MyApp;
import com.daldeno.datamodels.FeedMedia;
import com.daldeno.datamodels.File;
import com.daldeno.datamodels.ReciterFeed;
import com.daldeno.datamodels.StatisticsData;
import com.daldeno.datamodels.StatisticsItem;
import com.daldeno.genericclasses.downloader.DownloadError;
import com.daldeno.genericclasses.downloader.DownloadStatus;
import com.daldeno.utils.AppUtils;
import com.daldeno.utils.TimeConverter;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class mDB {

    private static final String TAG = mDB.class.getSimpleName();
    /**
     * Asset database name handed to the helper; it is never opened until openDB runs.
     */
    private final String DATABASE_NAME = "DaldeNo.db";
    /**
     * DB_VERSION goes to the helper, while DB_17 only appears in the crash message built by
     * openDB.
     */
    private final int DB_17 = 17, DB_VERSION = 17;
    private final DaldeNoHelper dbHelper;
    /**
     * Null until openDB first succeeds; openDB replaces it when it is closed or read-only.
     */
    private SQLiteDatabase db;
    /**
     * Shared instance that getDatabase creates on its first call.
     */
    private static mDB INSTANCE;

    private static final String TABLE_NAME_FEEDS = "Feeds";
    private static final String TABLE_NAME_FEED_MEDIA = "FeedMedia";
    private static final String TABLE_NAME_FEED_ITEMS = "FeedItems";
    private static final String TABLE_NAME_DOWNLOAD_LOG = "DownloadLog";

    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_REASON = "reason";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FEED_ID = "feed_id";
    private static final String KEY_COUNT = "count";
    private static final String KEY_LENGTH = "length";
    private static final String KEY_COVER = "cover";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_MEDIA_URL = "media_url";
    private static final String KEY_SUCCESSFUL = "successful";
    private static final String KEY_FEED_MEDIA_ID = "feed_media_id";
    private static final String KEY_DOWNLOAD_ID = "download_id";
    private static final String KEY_PLAYED_DURATION = "played_duration";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_DOWNLOADED_URL = "download_url";
    private static final String KEY_FEED_URL = "feed_url";
    private static final String KEY_MEDIA_WEB_LINK = "media_web_link";
    private static final String KEY_IS_FAVORITE = "is_favorite";
    private static final String KEY_COMPLETION_DATE = "completion_date";
    private static final String KEY_PUB_DATE = "pub_date";
    private static final String KEY_LAST_BUILD_DATE = "last_build_date";
    private static final String KEY_REASON_DETAILED = "reason_detailed";
    private static final String KEY_DOWNLOAD_STATUS_TITLE = "title";
    private static final String KEY_FEED_WEB_LINK = "feed_web_link";
    private static final String KEY_PLAYBACK_COMPLETION_DATE = "playback_completion_date";

    public static final List<Long> refreshableRecitersFeedId = new ArrayList<Long>(
            Arrays.asList(106L, 118L, 153L, 189L, 202L, 216L, 277L));

    /**
     * Table-qualified Feeds columns for queries whose rows pass through extractFeedFromCursorRow,
     * which looks each column up by its bare name.
     */
    private static final String[] FEEDS_SEL_STD = {
            TABLE_NAME_FEEDS + "." + KEY_FEED_ID,
            TABLE_NAME_FEEDS + "." + KEY_FEED_URL,
            TABLE_NAME_FEEDS + "." + KEY_TITLE,
            TABLE_NAME_FEEDS + "." + KEY_AUTHOR,
            TABLE_NAME_FEEDS + "." + KEY_DESCRIPTION,
            TABLE_NAME_FEEDS + "." + KEY_COVER,
            TABLE_NAME_FEEDS + "." + KEY_COUNT,
            TABLE_NAME_FEEDS + "." + KEY_LAST_BUILD_DATE,
            TABLE_NAME_FEEDS + "." + KEY_FEED_WEB_LINK,
            TABLE_NAME_FEEDS + "." + KEY_TYPE,
            TABLE_NAME_FEEDS + "." + KEY_IS_FAVORITE
    };

    /**
     * Table-qualified FeedMedia columns; every column that extractFeedMediaFromCursorRow reads is
     * listed here.
     */
    private static final String[] FEED_MEDIA_SEL_STD = {
            TABLE_NAME_FEED_MEDIA + "." + KEY_FEED_MEDIA_ID,
            TABLE_NAME_FEED_MEDIA + "." + KEY_MEDIA_URL,
            TABLE_NAME_FEED_MEDIA + "." + KEY_TITLE,
            TABLE_NAME_FEED_MEDIA + "." + KEY_MEDIA_WEB_LINK,
            TABLE_NAME_FEED_MEDIA + "." + KEY_LENGTH,
            TABLE_NAME_FEED_MEDIA + "." + KEY_DURATION,
            TABLE_NAME_FEED_MEDIA + "." + KEY_PUB_DATE,
            TABLE_NAME_FEED_MEDIA + "." + KEY_CATEGORIES,
            TABLE_NAME_FEED_MEDIA + "." + KEY_DESCRIPTION,
            TABLE_NAME_FEED_MEDIA + "." + KEY_IS_FAVORITE,
            TABLE_NAME_FEED_MEDIA + "." + KEY_DOWNLOADED_URL,
            TABLE_NAME_FEED_MEDIA + "." + KEY_DOWNLOAD_ID,
            TABLE_NAME_FEED_MEDIA + "." + KEY_STATUS,
            TABLE_NAME_FEED_MEDIA + "." + KEY_PLAYED_DURATION,
            TABLE_NAME_FEED_MEDIA + "." + KEY_PLAYBACK_COMPLETION_DATE
    };

    private static final String[] FEED_ITEMS_SEL_STD = {
            TABLE_NAME_FEED_ITEMS + "." + KEY_FEED_ID,
            TABLE_NAME_FEED_ITEMS + "." + KEY_FEED_MEDIA_ID
    };


    /**
     * DownloadLog columns in the set read by extractDownloadLogsFromCursorRow.
     */
    private static final String[] DOWNLOAD_LOGS_SEL_STD = {
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_ID,
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_FEED_MEDIA_ID,
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_REASON,
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_SUCCESSFUL,
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_COMPLETION_DATE,
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_REASON_DETAILED,
            TABLE_NAME_DOWNLOAD_LOG + "." + KEY_TITLE
    };


    /**
     * Adds nothing to SQLiteAssetHelper, which copies and opens the named database from the app's
     * assets when it is first requested.
     */
    private class DaldeNoHelper extends SQLiteAssetHelper {

        DaldeNoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
    }

    /**
     * Receives the failures that the query and open paths catch instead of rethrowing.
     */
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Only builds the helper; no database file is touched until openDB.
     */
    public mDB(Context context) {
        dbHelper = new DaldeNoHelper(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static mDB getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new mDB(context);
        }
        return INSTANCE;
    }

    // Descending order: larger values come first
    static int compareLong(long x, long y) {
        // For example compareLong(5, 3) returns -1, so 5 sorts before 3, and equal values return
        // 0.
        return x > y ? -1 : (x < y ? 1 : 0);
    }

    /**
     * Columns are found by name, so their order in the cursor does not matter, but each named
     * column must be present in the result. Any positive is_favorite counts as favorite.
     */
    private ReciterFeed extractFeedFromCursorRow(Cursor cursor) {
        ReciterFeed feed = new ReciterFeed();
        feed.type = cursor.getInt(cursor.getColumnIndex(KEY_TYPE));
        feed.feedId = cursor.getLong(cursor.getColumnIndex(KEY_FEED_ID));
        feed.feedUrl = cursor.getString(cursor.getColumnIndex(KEY_FEED_URL));
        feed.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        feed.author = cursor.getString(cursor.getColumnIndex(KEY_AUTHOR));
        feed.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
        feed.cover = cursor.getString(cursor.getColumnIndex(KEY_COVER));
        feed.count = cursor.getInt(cursor.getColumnIndex(KEY_COUNT));
        feed.link = cursor.getString(cursor.getColumnIndex(KEY_FEED_WEB_LINK));
        feed.isFavorite = cursor.getInt(cursor.getColumnIndex(KEY_IS_FAVORITE)) > 0;
        return feed;
    }

    /**
     * Categories are stored as List.toString text: "[a, b]" loses its brackets and splits on
     * commas into "a" and " b", keeping the leading space, while "[]" yields a one-element list
     * holding an empty string. The list from Arrays.asList has a fixed size. A stored completion
     * date of 0 leaves playbackCompletionDate at its FeedMedia default.
     */
    private FeedMedia extractFeedMediaFromCursorRow(Cursor cursor) {
        File file = new File();
        file.url = cursor.getString(cursor.getColumnIndex(KEY_MEDIA_URL));
        file.length = cursor.getLong(cursor.getColumnIndex(KEY_LENGTH));

        List< String > categoryList = null;
        String nodeStr = cursor.getString(cursor.getColumnIndex(KEY_CATEGORIES));
        String[] subStr = nodeStr.replaceAll("[\\[\\]]","").split(",");
        categoryList = Arrays.asList(subStr);

        FeedMedia feedMedia = new FeedMedia();
        feedMedia.feedMediaId = cursor.getInt(cursor.getColumnIndex(KEY_FEED_MEDIA_ID));
        feedMedia.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        feedMedia.mediaWebLink = cursor.getString(cursor.getColumnIndex(KEY_MEDIA_WEB_LINK));
        feedMedia.pubDate = cursor.getString(cursor.getColumnIndex(KEY_PUB_DATE));
        feedMedia.categories = categoryList;
        feedMedia.duration = cursor.getString(cursor.getColumnIndex(KEY_DURATION));
        feedMedia.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
        feedMedia.file = file;
        feedMedia.isFavorite = cursor.getInt(cursor.getColumnIndex(KEY_IS_FAVORITE)) > 0;
        feedMedia.download_url = cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADED_URL));
        feedMedia.downloadId = cursor.getLong(cursor.getColumnIndex(KEY_DOWNLOAD_ID));
        feedMedia.status = cursor.getInt(cursor.getColumnIndex(KEY_STATUS));
        feedMedia.playedDuration = cursor.getLong(cursor.getColumnIndex(KEY_PLAYED_DURATION));
        long playbackCompletionDateLong = cursor.getLong(cursor.getColumnIndex(KEY_PLAYBACK_COMPLETION_DATE));
        if (playbackCompletionDateLong != 0) {
            feedMedia.playbackCompletionDate = new Date(playbackCompletionDateLong);
        }
        return feedMedia;
    }

    /**
     * The reason code goes back through DownloadError.fromCode, and completion_date is epoch
     * milliseconds, as addDownloadStatus writes it.
     */
    private DownloadStatus extractDownloadLogsFromCursorRow(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        String title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        int feedMediaId = cursor.getInt(cursor.getColumnIndex(KEY_FEED_MEDIA_ID));
        boolean successful = cursor.getInt(cursor.getColumnIndex(KEY_SUCCESSFUL)) > 0;
        int reason = cursor.getInt(cursor.getColumnIndex(KEY_REASON));
        long completionDate = cursor.getLong(cursor.getColumnIndex(KEY_COMPLETION_DATE));
        String reasonDetailed = cursor.getString(cursor.getColumnIndex(KEY_REASON_DETAILED));

        return new DownloadStatus(id, title, feedMediaId, successful, DownloadError.fromCode(reason), new Date(completionDate),
                reasonDetailed);
    }

    /**
     * Joins FeedItems with Feeds on feed_id for one media id. A media linked to feeds of types 3
     * and 1 yields two rows with type 1 first, so a caller reading the first row gets the lowest
     * type.
     */
    private Cursor getFeedCursor(long feedMediaId) {
        String linkedTable1 = TABLE_NAME_FEED_ITEMS;
        String linkedTable2 = TABLE_NAME_FEEDS;
        String select = "SELECT * FROM " + linkedTable1 + ", " + linkedTable2
                + " WHERE " + linkedTable1 + "." + KEY_FEED_ID + " = " + linkedTable2 + "." + KEY_FEED_ID
                + " AND " + linkedTable1 + "." + KEY_FEED_MEDIA_ID + " = " + feedMediaId + " order by " + KEY_TYPE + " ASC";

        return db.rawQuery(select, null);
    }

    /**
     * SELECT * returns the columns of both joined tables. The ORDER BY names are unqualified, so
     * they resolve against whichever joined table has that column.
     */
    private Cursor getFeedMediaCursor(long feedID, int sortingType) {
        String linkedTable1 = TABLE_NAME_FEED_ITEMS;
        String linkedTable2 = TABLE_NAME_FEED_MEDIA;
        String sortOrder = "";

        // Codes 1 to 8 pick title, pub_date, duration or categories, odd ascending and even
        // descending. Any other code, such as the 0 from hasFeedMedia, adds no ORDER BY.
        switch(sortingType) {
            case 1:
                sortOrder = "order by " + KEY_TITLE + " asc";
                break;
            case 2:
                sortOrder = "order by " + KEY_TITLE + " desc";
                break;
            case 3:
                sortOrder = "order by " + KEY_PUB_DATE + " asc";
                break;
            case 4:
                sortOrder = "order by " + KEY_PUB_DATE + " desc";
                break;
            case 5:
                sortOrder = "order by " + KEY_DURATION + " asc";
                break;
            case 6:
                sortOrder = "order by " + KEY_DURATION + " desc";
                break;
            case 7:
                sortOrder = "order by " + KEY_CATEGORIES + " asc";
                break;
            case 8:
                sortOrder = "order by " + KEY_CATEGORIES + " desc";
                break;
        }

        String select = "SELECT * FROM " + linkedTable1 + ", " + linkedTable2
                + " WHERE " + linkedTable1 + "." + KEY_FEED_MEDIA_ID + " = " + linkedTable2 + "." + KEY_FEED_MEDIA_ID
                + " AND " + linkedTable1 + "." + KEY_FEED_ID + " = " + feedID + " " + sortOrder;

        return db.rawQuery(select, null);
    }

    /**
     * Finds stored media by web link; insertFeedItem uses it to decide between updating and
     * inserting.
     */
    private Cursor getFeedMediaDataCursor(String webUrl) {
        return db.query(true, TABLE_NAME_FEED_MEDIA, FEED_MEDIA_SEL_STD, KEY_MEDIA_WEB_LINK + "=?",
                new String[] { webUrl }, null, null, null, null);
    }

    /**
     * Callers read only the first row of this result.
     */
    private Cursor getFeedMediaItemCursor(long feedMediaId) {
        return db.query(TABLE_NAME_FEED_MEDIA, FEED_MEDIA_SEL_STD,
                KEY_FEED_MEDIA_ID + "=?",
                new String[] { String.valueOf(feedMediaId) },
                null, null,
                KEY_TITLE + " COLLATE NOCASE ASC");
    }

    /**
     * Favorites come first because is_favorite 1 sorts before 0 in DESC order, then titles
     * ignoring case. An SQLiteException is reported and null returned, which getFeedList turns
     * into an empty list.
     */
    private Cursor getFeedsListCursor(int type) {
        try {
            return db.query(TABLE_NAME_FEEDS, FEEDS_SEL_STD, KEY_TYPE + "=?",
                    new String[]{String.valueOf(type)}, null, null, KEY_IS_FAVORITE + " DESC" +
                            ", " + KEY_TITLE + " COLLATE NOCASE ASC");
        } catch (SQLiteException sqLiteException){
            crashlytics.recordException(new Throwable(sqLiteException.getMessage()));
            return null;
        }

    }

    /**
     * Feeds of every type in title order. getFeedList uses it for type -1, and getStatistics
     * reaches it through getFeedList.
     */
    private Cursor getAllFeedListCursor() {
        try {
            return db.query(TABLE_NAME_FEEDS, FEEDS_SEL_STD,
                    null, null, null, null,
                    KEY_TITLE + " COLLATE NOCASE ASC");
        } catch (SQLiteException sqLiteException){
            crashlytics.recordException(new Throwable(sqLiteException.getMessage()));
            return null;
        }
    }

    /**
     * Opens the database itself. Type 6 selects favorite feeds of any type, and any other type
     * adds a type filter to the favorite filter.
     */
    private Cursor getAllFavoriteFeed(int type) {
        openDB();
        if (type == 6) {
            return db.query(true, TABLE_NAME_FEEDS, FEEDS_SEL_STD,
                    KEY_IS_FAVORITE + "= 1", null, null, null,
                    KEY_TITLE + " COLLATE NOCASE ASC", null);

        } else {
            return db.query(true, TABLE_NAME_FEEDS, FEEDS_SEL_STD,
                    KEY_IS_FAVORITE + "= 1 AND " + KEY_TYPE + "= " + type, null, null, null,
                    KEY_TITLE + " COLLATE NOCASE ASC", null);
        }
    }

    /**
     * Favorite media from every feed, ordered by the categories text and then by title; NOCASE
     * applies only to the title.
     */
    private Cursor getAllFavoriteMedia() {
        return db.query(TABLE_NAME_FEED_MEDIA, FEED_MEDIA_SEL_STD,
                KEY_IS_FAVORITE + "=1",
                null, null, null,
                KEY_CATEGORIES + ", " + KEY_TITLE + " COLLATE NOCASE ASC");

    }


    /**
     * A download_id of 0 passes the "> -1" test and -1 does not, so only rows holding -1 are
     * treated as not downloaded.
     */
    private Cursor getAllDownloadFeedItems() {
        return db.query(true, TABLE_NAME_FEED_MEDIA, FEED_MEDIA_SEL_STD,
                KEY_DOWNLOAD_ID + " >-1", null, null, null,
                KEY_TITLE + " COLLATE NOCASE ASC", null);

    }

    /**
     * Status 4 rows are included too, and the rows come back in no stated order.
     */
    private Cursor getRecentAddedFeedMedia() {
        // status -1 is set on media inserted by insertFeedItem when the feed already had media
        return db.query(true, TABLE_NAME_FEED_MEDIA, FEED_MEDIA_SEL_STD,
                KEY_STATUS + " =? OR " + KEY_STATUS + " =? ",
                new String[]{String.valueOf(-1), String.valueOf(4)},
                null,
                null,
                 null, null);
    }

    /**
     * Returns rows that have a completion date or status 1, most played first, capped at limit;
     * Locale.US keeps the formatted number in ASCII digits. Needs db already open.
     */
    public final Cursor getPlayBackHistoryMediaCursor(int limit) {
        return db.query(TABLE_NAME_FEED_MEDIA, FEED_MEDIA_SEL_STD,
                KEY_PLAYBACK_COMPLETION_DATE + " > 0 OR " + KEY_STATUS +" =1 " , null,
                null, null,String.format(Locale.US, "%s DESC LIMIT %d",
                        KEY_PLAYED_DURATION, limit));
    }

    /**
     * A null projection returns every FeedMedia column, newest completion first, and limit 0
     * yields an empty cursor.
     */
    public final Cursor getCompletedMediaCursor(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be >= 0");
        }
        return db.query(TABLE_NAME_FEED_MEDIA, null, KEY_PLAYBACK_COMPLETION_DATE + " > 0",
                null,null, null, String.format(Locale.US, "%s DESC LIMIT %d",
                        KEY_PLAYBACK_COMPLETION_DATE, limit));
    }

    /**
     * Newest log entries first.
     */
    private Cursor getDownloadLogsCursor() {
        return db.query(true, TABLE_NAME_DOWNLOAD_LOG, DOWNLOAD_LOGS_SEL_STD,
                null, null, null, null,
                KEY_COMPLETION_DATE + " DESC", null);
    }

    /**
     * Needs db already open. Returns the feed from the first joined row, the lowest type, or null
     * when the media is linked to no feed; the cursor is closed on both paths.
     */
    public ReciterFeed getReciterFeedBtMediaId(long feedMediaId){
        Cursor feedCursor = getFeedCursor(feedMediaId);
        if (feedCursor.moveToFirst()) {
            ReciterFeed item = extractFeedFromCursorRow(feedCursor);
            feedCursor.close();
            return item;
        } else {
            feedCursor.close();
            return null;

        }
    }

    /**
     * Returns null when no row has this id.
     */
    public FeedMedia getFeedMediaItem(long feedMediaId){
        openDB();
        Cursor feedMediaCursor = getFeedMediaItemCursor(feedMediaId);
        FeedMedia item = null;

        if (feedMediaCursor.moveToFirst()) {
            item = extractFeedMediaFromCursorRow(feedMediaCursor);
        }
        feedMediaCursor.close();
        return item;

    }

    /**
     * Type -1 lists all feeds, 6 the favorites and any other value the feeds of that type. The
     * list is sized from the cursor count, and a null cursor yields an empty list.
     */
    public final ArrayList<ReciterFeed> getFeedList(int type) {
        ArrayList<ReciterFeed> feedList;
        openDB();

        Cursor cursor = null;
        if (type == -1) {
            cursor = getAllFeedListCursor();
        } else if (type == 6) {
            cursor = getAllFavoriteFeed(type);
        } else {
            cursor = getFeedsListCursor(type);
        }

        if (cursor != null) {
            feedList = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                ReciterFeed item;
                do {
                    item = extractFeedFromCursorRow(cursor);
                    feedList.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }else {
            feedList = new ArrayList<>();
        }


        return feedList;
    }

    /**
     * Counts feeds of type 1 only and needs db already open. Any exception leaves the count at 0.
     */
    public int getFeedCount() {
        Cursor cursor;
        int count = 0;
        try {
            cursor = db.query(TABLE_NAME_FEEDS, FEEDS_SEL_STD, KEY_TYPE + " = ?",
                    new String[]{"1"}, null,
                    null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * feedType picks the query: 7 favorites, 11 downloads, 13 recently added and 16 the ten
     * most-played, all ignoring feedId. Type 1 lists the feed's media newest pub_date first (code
     * 4), type 4 by categories (code 7), and any other type by title (code 1). If reading the
     * count fails, the failure is reported and the list starts empty before the rows are read.
     */
    public ArrayList<FeedMedia> getFeedMediaList(long feedId, int feedType, int sortingType){
        ArrayList<FeedMedia> feedMediaList;
        Cursor mediaCursor = null;
        openDB();
        if (feedType == 7) {
            mediaCursor = getAllFavoriteMedia();
        } else if (feedType == 11) {
            mediaCursor = getAllDownloadFeedItems();
        } else if (feedType == 13) {
            mediaCursor = getRecentAddedFeedMedia();
        } else if (feedType == 1) {
            mediaCursor = getFeedMediaCursor(feedId, 4);
        } else if (feedType == 16) {
            mediaCursor = getPlayBackHistoryMediaCursor(10);
        } else if (feedType == 4) {
            mediaCursor = getFeedMediaCursor(feedId, 7);
        } else {
            mediaCursor = getFeedMediaCursor(feedId, 1);
        }
        try {
            feedMediaList = new ArrayList<>(mediaCursor.getCount());
        } catch (Exception e) {
            crashlytics.recordException(e);
            e.printStackTrace();
            feedMediaList = new ArrayList<>();
        }
        if (mediaCursor.moveToFirst()) {
            FeedMedia item;
            do {
                item = extractFeedMediaFromCursorRow(mediaCursor);
                feedMediaList.add(item);
            } while (mediaCursor.moveToNext());
        }
        mediaCursor.close();
        return feedMediaList;
    }

    /**
     * A writable handle is tried first. If that throws SQLException, the readable handle is tried
     * and a report carrying the app version, DB_17 and the current db version is recorded. A
     * read-only db gets another writable attempt on the next call.
     */
    private void openDB() {
        if (db == null || (!db.isOpen()) || db.isReadOnly()) {
            try {
                db = dbHelper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();

                try {
                    db = dbHelper.getReadableDatabase();
                } catch (Exception x) {
                    crashlytics.recordException(x);
                }
                String msg = db != null ? BuildConfig.VERSION_NAME + " : " + DB_17 + " : " + db.getVersion() : BuildConfig.VERSION_NAME + " : " + DB_17 + " : ";
                crashlytics.recordException(new Throwable(msg));
            }

        }
    }

    /**
     * Each feed gets its own transaction. CONFLICT_IGNORE skips a row that breaks a table
     * constraint, and a thrown exception is printed while the transaction is still marked
     * successful. feed_id and feed_web_link are not written here.
     */
    private void insertOneFeed(ReciterFeed feed) {
        openDB();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put(KEY_FEED_URL, feed.getFeedUrl());
        values.put(KEY_TITLE, feed.getTitle());
        values.put(KEY_AUTHOR, feed.getAuthor());
        values.put(KEY_DESCRIPTION, feed.getDescription());
        values.put(KEY_COVER, feed.getCover());
        values.put(KEY_COUNT, feed.getCount());
        values.put(KEY_LAST_BUILD_DATE, feed.getLastBuildDate());
        values.put(KEY_TYPE, feed.getType());
        values.put(KEY_IS_FAVORITE, feed.isFavorite());

        try {
            db.insertWithOnConflict(TABLE_NAME_FEEDS, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Because each feed commits separately, feeds inserted before a failing one stay stored.
     */
    public void insertFeeds(List<ReciterFeed> feedList) {
        for (ReciterFeed feed : feedList) {
            insertOneFeed(feed);
        }
    }

    /**
     * Needs db already open. Returns isFavorite on success. When the update throws, it returns the
     * opposite value and the transaction ends unmarked, so the change rolls back: a failed attempt
     * to set true returns false.
     */
    public boolean updateFavorite(long databaseId,
                                  boolean isFeedUpdate,
                                  boolean isFavorite) {
        String tableName = "";
        String whereClause = "";

        ContentValues values = new ContentValues();

        db.beginTransaction();
        try {
            values.put(KEY_IS_FAVORITE, isFavorite);
            if (isFeedUpdate) {
                tableName = TABLE_NAME_FEEDS;
                whereClause = KEY_FEED_ID + "=?";
            } else {
                tableName = TABLE_NAME_FEED_MEDIA;
                whereClause = KEY_FEED_MEDIA_ID + "=?";
            }

            db.update(tableName, values, whereClause,
                    new String[] { String.valueOf(databaseId) });

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return !isFavorite;
        } finally {
            db.endTransaction();
        }

        return isFavorite;
    }

    /**
     * Each media is looked up by web link. A match keeps its stored id, download data, favorite
     * flag, progress and status, and the feed's new text fields replace the rest; a miss is
     * inserted with syncStatus. feedMediaValues is reused, and every key is rewritten for each
     * insert. A failure on one media is printed and the loop goes on, and the whole batch still
     * commits.
     */
    public void insertFeedItem(ReciterFeed feed, List<FeedMedia> feedMediaList, int feedType) {
        openDB();
        db.beginTransaction();

        ContentValues feedValues = new ContentValues();
        ContentValues feedMediaValues = new ContentValues();

        // if the feed already has media, newly inserted media get status -1
        boolean hasFeedMedia = hasFeedMedia(feed.feedId);
        int syncStatus = 0;
        if (hasFeedMedia){
            syncStatus = -1;
        }
        boolean isNewReciterDetected = false;
        for (FeedMedia feedMedia : feedMediaList) {
            long feedMediaInsertId;
            Cursor cursor = null;
            try {
                // updateFeedMedia opens its own transaction through updateRow; it nests inside
                // this one, so its change commits only when the outer transaction ends.
                cursor = getFeedMediaDataCursor(feedMedia.mediaWebLink);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    FeedMedia oldMedia = extractFeedMediaFromCursorRow(cursor);
                    feedMedia.feedMediaId = oldMedia.feedMediaId;
                    feedMedia.downloadId = oldMedia.downloadId;
                    feedMedia.isFavorite = oldMedia.isFavorite;
                    feedMedia.playedDuration = oldMedia.playedDuration;
                    feedMedia.playbackCompletionDate = oldMedia.playbackCompletionDate;
                    feedMedia.download_url = oldMedia.download_url;
                    feedMedia.status = oldMedia.status;
                    updateFeedMedia(feedMedia);
                    feedMediaInsertId = feedMedia.feedMediaId;
                } else {
                    feedMediaValues.put(KEY_MEDIA_WEB_LINK, feedMedia.mediaWebLink);
                    feedMediaValues.put(KEY_TITLE, feedMedia.title);
                    feedMediaValues.put(KEY_MEDIA_URL, feedMedia.file.url);
                    feedMediaValues.put(KEY_LENGTH, feedMedia.file.length);
                    feedMediaValues.put(KEY_DURATION, feedMedia.duration);
                    feedMediaValues.put(KEY_PUB_DATE, AppUtils.rsstoSqLiteDate(feedMedia.pubDate));
                    feedMediaValues.put(KEY_CATEGORIES, feedMedia.categories.toString());
                    feedMediaValues.put(KEY_DESCRIPTION, feedMedia.description);
                    feedMediaValues.put(KEY_DOWNLOADED_URL, feedMedia.download_url);
                    feedMediaValues.put(KEY_DOWNLOAD_ID, feedMedia.downloadId);
                    feedMediaValues.put(KEY_STATUS, syncStatus);
                    feedMediaInsertId = db.insert(TABLE_NAME_FEED_MEDIA, null, feedMediaValues);
                    isNewReciterDetected = true;
                }
                // insert returns -1 on failure, so such media get no FeedItems link; an existing
                // link is kept unchanged through CONFLICT_IGNORE.
                if (feedMediaInsertId > 0) {
                    feedValues.put(KEY_FEED_ID, feed.feedId);
                    feedValues.put(KEY_FEED_MEDIA_ID, feedMediaInsertId);
                    db.insertWithOnConflict(TABLE_NAME_FEED_ITEMS, null, feedValues,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        // Notification runs only after commit, for feed type 6, when at least one media had no
        // stored match and the notify preference is on.
        if (feedType == 6 && isNewReciterDetected
                && MyApp.Companion.getApp().getPref().notifyNewEpisodes()) {
            AppUtils.informAboutNewMedia(feed.author);
        }
    }

    /**
     * Code 0 adds no ORDER BY; only the number of media linked to the feed matters here.
     */
    public boolean hasFeedMedia(long feedId) {
        Cursor cursor = getFeedMediaCursor(feedId, 0);
        boolean status = cursor.getCount() > 0;
        cursor.close();
        return status;
    }

    /**
     * An id of 0 means a new entry: the inserted row id, or -1 if the insert fails, is written
     * back into status. Any other id updates that row. Needs db already open.
     */
    public long addDownloadStatus(DownloadStatus status) {
        ContentValues values = new ContentValues();
        values.put(KEY_FEED_MEDIA_ID, status.getFeedMediaId());
        values.put(KEY_REASON, status.getReason().getCode());
        values.put(KEY_SUCCESSFUL, status.isSuccessful());
        values.put(KEY_COMPLETION_DATE, status.getCompletionDate().getTime());
        values.put(KEY_REASON_DETAILED, status.getReasonDetailed());
        values.put(KEY_TITLE, status.getTitle());

        if (status.getId() == 0) {
            status.setId(db.insert(TABLE_NAME_DOWNLOAD_LOG, null, values));
        } else {
            db.update(TABLE_NAME_DOWNLOAD_LOG, values, KEY_ID + "=?",
                    new String[] { String.valueOf(status.getId()) });
        }
        return status.getId();
    }

    public void clearDownloadLog() {
        openDB();
        db.delete(TABLE_NAME_DOWNLOAD_LOG, null, null);
    }

    /**
     * rawQuery only compiles the UPDATE, and the statement runs when getCount steps the cursor,
     * which is why the count is read. Status -1 becomes 2 and every other status becomes 1, so 4
     * becomes 1 and getRecentAddedFeedMedia then finds no rows.
     */
    public void clearRecentAddedLog() {
        openDB();
        Cursor cursor = db.rawQuery("UPDATE FeedMedia SET status = CASE WHEN status = -1 THEN 2 ELSE 1 END where 1"
                ,
                null);
        cursor.getCount();
        cursor.close();
    }

    /**
     * Entries are listed newest first.
     */
    ArrayList<DownloadStatus> getDownloadLogs() {
        openDB();
        Cursor cursor = getDownloadLogsCursor();
        ArrayList<DownloadStatus> downloadLog = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                downloadLog.add(extractDownloadLogsFromCursorRow(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return downloadLog;
    }

    /**
     * Writes every stored media field by feedMediaId. A null completion date is written as 0,
     * which extractFeedMediaFromCursorRow reads back as unset. Categories go through toString, the
     * form that extractFeedMediaFromCursorRow parses.
     */
    public void updateFeedMedia(FeedMedia feedMedia) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, feedMedia.title);
        values.put(KEY_MEDIA_URL, feedMedia.file.url);
        values.put(KEY_MEDIA_WEB_LINK, feedMedia.mediaWebLink);
        values.put(KEY_LENGTH, feedMedia.file.length);
        values.put(KEY_DURATION, feedMedia.duration);
        values.put(KEY_PUB_DATE, AppUtils.rsstoSqLiteDate(feedMedia.pubDate));
        values.put(KEY_CATEGORIES, feedMedia.categories.toString());
        values.put(KEY_DESCRIPTION, feedMedia.description);
        values.put(KEY_DOWNLOADED_URL, feedMedia.download_url);
        values.put(KEY_DOWNLOAD_ID, feedMedia.downloadId);
        values.put(KEY_STATUS, feedMedia.status);
        values.put(KEY_PLAYED_DURATION, feedMedia.playedDuration);
        if (feedMedia.playbackCompletionDate != null) {
            values.put(KEY_PLAYBACK_COMPLETION_DATE, feedMedia.playbackCompletionDate.getTime());
        } else {
            values.put(KEY_PLAYBACK_COMPLETION_DATE, 0);
        }

        updateRow(TABLE_NAME_FEED_MEDIA, values, KEY_FEED_MEDIA_ID, feedMedia.feedMediaId);
    }

    /**
     * feed_url and type are left as stored; only the listed fields are rewritten.
     */
    public final void updateFeed(ReciterFeed feed) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, feed.title);
        values.put(KEY_AUTHOR, feed.author);
        values.put(KEY_DESCRIPTION, feed.description);
        values.put(KEY_COVER, feed.cover);
        values.put(KEY_COUNT, feed.count);
        values.put(KEY_LAST_BUILD_DATE, feed.lastBuildDate);
        values.put(KEY_FEED_WEB_LINK, feed.link);
        values.put(KEY_IS_FAVORITE, feed.isFavorite);
        updateRow(TABLE_NAME_FEEDS, values, KEY_FEED_ID, feed.feedId);
    }

    /**
     * Updates the row whose idColumn equals id in its own transaction, which always ends; a
     * failure, of the update or of beginning the transaction, is only printed.
     */
    private void updateRow(String table, ContentValues values, String idColumn, long id) {
        try {
            db.beginTransaction();
            try {
                db.update(table, values, idColumn + "=?", new String[] { String.valueOf(id) });
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Type 4 feeds are skipped. For one feed with a completed 600000 ms item and a 300000 ms item
     * played for 120000 ms, feedMediaTotal is 900, timeTotalPit is 720, numberTotalPit is 2 and
     * mediaNum is 2. A feed with no media, or whose durations sum to 0 seconds, is left out of
     * both the list and totalPlayed.
     */
    StatisticsData getStatistics() {
        openDB();
        List<StatisticsItem> feedTime = new ArrayList<>();
        long totalPlayed = 0;

        for (ReciterFeed feed : getFeedList(-1)) {
            if (feed.type == 4) {
                continue;
            }
            long feedMediaTotal = 0;
            long mediaNum = 0;
            long timeTotalPit = 0;
            long numberTotalPit = 0;
            long completedCount = 0;
            // Type -1 reaches the default branch of getFeedMediaList, so this feed's media arrive
            // in title order.
            for (FeedMedia item : getFeedMediaList(feed.feedId, -1, 1)) {
                long duration = 0;

                if (!AppUtils.isEmpty(item.duration)) {
                    duration = TimeConverter.durationStringLongToMs(item.duration);
                }
                if (item.playbackCompletionDate != null) {
                    // Durations are milliseconds reduced to whole seconds by integer division, so
                    // 90500 ms adds 90. A completed item counts its full duration once, any other
                    // its playedDuration.
                    timeTotalPit += duration / 1000;
                } else {
                    timeTotalPit += item.playedDuration / 1000;
                }
                // Counts items that were completed or at least started.
                if (item.playbackCompletionDate != null || item.playedDuration > 0) {
                    numberTotalPit++;
                }
                if (item.isPlayed()) {
                    completedCount++;
                }
                feedMediaTotal += duration / 1000;
                mediaNum++;
            }

            if (mediaNum > 0 && feedMediaTotal > 0) {
                StatisticsItem pit = new StatisticsItem(feed, feedMediaTotal, timeTotalPit, mediaNum,
                        numberTotalPit, completedCount);
                feedTime.add(pit);
                totalPlayed += timeTotalPit;
            }
        }
        // compareLong puts the feed with the most time played first.
        Collections.sort(feedTime, new Comparator<StatisticsItem>() {
            @Override
            public int compare(StatisticsItem right, StatisticsItem left) {
                return compareLong(right.timePlayed, left.timePlayed);
            }
        });

        return new StatisticsData(totalPlayed, feedTime);
    }


}
