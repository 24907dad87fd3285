package com.daldeno.webservices;

import com.daldeno.datamodels.RSSRoot;
import com.daldeno.datamodels.ReciterFeed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiMethods {

    /**
     * A feed's RSS; url is the feed's absolute address.
     */
    @GET
    Call<RSSRoot> getNewFeeds(@Url String url);

    /**
     * The reciter list (JSON) on the server.
     */
    @GET("reciters.json")
    Call<List<ReciterFeed>> getReciters();
}
