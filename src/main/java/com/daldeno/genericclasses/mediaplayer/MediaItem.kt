package com.daldeno.genericclasses.mediaplayer

import com.daldeno.datamodels.FeedMedia
import com.daldeno.datamodels.ReciterFeed
import com.devbrackets.android.playlistcore.api.PlaylistItem

/**
 * One episode in the playlist. A downloaded episode plays from its file, any other one streams.
 */
class MediaItem(val reciterFeed: ReciterFeed, val feedMedia: FeedMedia) : PlaylistItem {
    override val title: String?
        get() = feedMedia.title
    override val artist: String?
        get() = reciterFeed.title
    override val downloaded: Boolean
        get() = feedMedia.isDownloaded
    override val mediaUrl: String?
        get() = if (downloaded) feedMedia.download_url else feedMedia.file?.url
}
