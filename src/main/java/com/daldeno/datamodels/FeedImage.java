package com.daldeno.datamodels;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A channel image: itunes:image carries href, the plain RSS image carries url.
 */
@Root(name = "image", strict = false)
public class FeedImage {
    @Attribute(name = "href", required = false)
    public String href;
    @Element(name = "url", required = false)
    public String url;
}
