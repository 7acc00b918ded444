/*
 * Simple XML maps the title, link and description elements of an item into strings, and Gson's
 * @Expose marks the same fields. NewsAdapter uses the title to pick the sign image and hands all
 * three to the click listener.
 */
package taltetra.horoscope.model.modelxml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One RSS item: a sign's horoscope. The description holds HTML paragraphs.
 */
@SuppressWarnings("ALL")
@Root(name = "item", strict = false)
public class Item {

    /**
     * required = false lets an item without this element parse, leaving the field null.
     */
    @Expose
    @Element(name = "title", required = false)
    private String title;
    @Expose
    @Element(name = "link", required = false)
    private String link;
    @Expose
    @Element(name = "description", required = false)
    private String description;

    public Item() {
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
