/*
 * How far an episode has been played: not at all, partly, or to the end.
 */
package com.daldeno.datamodels;

public enum PlaybackStatus {
    COMPLETED, IN_PROGRESS, NOT_STARTED
}
