/*
 * Top of a parsed RSS document; its required channel becomes the Feed, and other children are
 * skipped because strict is false.
 */
package com.daldeno.datamodels;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "rss", strict = false)
public class RSSRoot {
    @Element(name = "channel")
    public Feed feed;
}
