/*
 * Wraps one required rss element for Simple XML binding, with the same field marked for Gson
 * exposure and a reflective toString that lists it.
 */
package taltetra.horoscope.model.modelxml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.simpleframework.xml.Element;

@SuppressWarnings("ALL")
public class GetHoroscopeFeed {

    @Expose
    @Element(name = "rss")
    private HoroscopeRss rss;

    public GetHoroscopeFeed() {
    }

    public GetHoroscopeFeed(HoroscopeRss rss) {
        super();
        this.rss = rss;
    }

    public HoroscopeRss getRss() {
        return rss;
    }

    public void setRss(HoroscopeRss rss) {
        this.rss = rss;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }


}
