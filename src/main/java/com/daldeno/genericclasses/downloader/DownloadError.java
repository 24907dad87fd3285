package com.daldeno.genericclasses.downloader;

/**
 * Why a download ended; the code is what the download log stores.
 */
public enum DownloadError {
    SUCCESS(0), ERROR_IO(1), ERROR_HTTP(2), ERROR_CANCELLED(3);

    private final int code;

    DownloadError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code reads as ERROR_IO.
     */
    public static DownloadError fromCode(int code) {
        for (DownloadError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_IO;
    }
}
