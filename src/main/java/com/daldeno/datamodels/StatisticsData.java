package com.daldeno.datamodels;

import java.util.List;

/**
 * Seconds played over all feeds, and the per-feed figures sorted by time played.
 */
public class StatisticsData {
    public final long totalPlayed;
    public final List<StatisticsItem> feedTime;

    public StatisticsData(long totalPlayed, List<StatisticsItem> feedTime) {
        this.totalPlayed = totalPlayed;
        this.feedTime = feedTime;
    }
}
