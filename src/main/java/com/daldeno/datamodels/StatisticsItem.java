/*
 * Read-only figures for one ReciterFeed, all set once in the constructor as public final fields
 * and never changed afterwards.
 */
package com.daldeno.datamodels;

/**
 * One feed's statistics; times are in seconds.
 */
public class StatisticsItem {
    public final ReciterFeed feed;
    public final long time;
    public final long timePlayed;
    public final long episodes;
    public final long episodesStarted;
    public final long completed;

    public StatisticsItem(ReciterFeed feed, long time, long timePlayed, long episodes,
                          long episodesStarted, long completed) {
        this.feed = feed;
        this.time = time;
        this.timePlayed = timePlayed;
        this.episodes = episodes;
        this.episodesStarted = episodesStarted;
        this.completed = completed;
    }
}
