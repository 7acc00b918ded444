package taltetra.horoscope.model.modelxml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The RSS channel. Only its items are mapped; strict = false skips the other elements.
 */
@SuppressWarnings("ALL")
@Root(name = "channel", strict = false)
public class Channel {

    /**
     * Simple XML fills an ArrayList, which NewsManager relies on.
     */
    @Expose
    @ElementList(entry = "item", inline = true, required = false)
    private List<Item> item;

    public Channel() {
    }

    public List<Item> getItem() {
        return item;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
