package com.daldeno.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * An RSS "channel". Elements match by local name, so itunes:author fills author and both
 * image and itunes:image add to image.
 */
@Root(name = "channel", strict = false)
public class Feed {
    @Element(name = "author", required = false)
    public String author;
    @ElementList(entry = "image", inline = true, required = false)
    public List<FeedImage> image;
    @Element(name = "description", data = true, required = false)
    public String description;
    @ElementList(entry = "item", inline = true, required = false)
    public List<FeedMedia> items;
    @Element(name = "lastBuildDate", required = false)
    public String lastBuildDate;
    @Element(name = "link", required = false)
    public String link;
}
