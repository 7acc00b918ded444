/*
 * Maps a feed's root rss element to a bean: one channel child element, a version attribute and
 * five optional base or namespace attributes. Simple XML creates it with the no-argument
 * constructor and fills the annotated fields by reflection. The Expose marks let a Gson instance
 * set to honour them serialize the same fields. The full constructor and the setters let code
 * build or adjust an instance by hand.
 */
package taltetra.horoscope.model.modelxml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the parser skips elements and attributes that have no matching field,
 * so extra feed content does not raise an error.
 */
@SuppressWarnings("ALL")
@Root(name = "rss", strict = false)
public class HoroscopeRss {

    /**
     * channel sets no required flag, so Simple XML treats it as required and parsing fails when
     * the feed has no channel element.
     */
    @Expose
    @Element(name = "channel")
    private Channel channel;
    /**
     * version is required for the same reason; a feed whose rss tag lacks it fails to parse.
     */
    @Expose
    @Attribute(name = "version")
    private String version;
    /**
     * This attribute and the three namespace ones below use prefixed names and are optional, so
     * any the feed omits are left null.
     */
    @Expose
    @Attribute(name = "xml:base", required = false)
    private String xmlBase;
    @Expose
    @Attribute(name = "xmlns:atom", required = false)
    private String xmlnsAtom;
    @Expose
    @Attribute(name = "xmlns:dc", required = false)
    private String xmlnsDc;
    @Expose
    @Attribute(name = "xmlns:itunes", required = false)
    private String xmlnsItunes;
    @Expose
    @Attribute(name = "xmlns:media", required = false)
    private String xmlnsMedia;

    /**
     * Fields stay null until the parser or the setters fill them.
     */
    public HoroscopeRss() {
    }

    public HoroscopeRss(Channel channel, String version, String xmlBase, String xmlnsAtom, String xmlnsDc, String xmlnsItunes, String xmlnsMedia) {
        super();
        this.channel = channel;
        this.version = version;
        this.xmlBase = xmlBase;
        this.xmlnsAtom = xmlnsAtom;
        this.xmlnsDc = xmlnsDc;
        this.xmlnsItunes = xmlnsItunes;
        this.xmlnsMedia = xmlnsMedia;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getXmlBase() {
        return xmlBase;
    }

    public void setXmlBase(String xmlBase) {
        this.xmlBase = xmlBase;
    }

    public String getXmlnsAtom() {
        return xmlnsAtom;
    }

    public void setXmlnsAtom(String xmlnsAtom) {
        this.xmlnsAtom = xmlnsAtom;
    }

    public String getXmlnsDc() {
        return xmlnsDc;
    }

    public void setXmlnsDc(String xmlnsDc) {
        this.xmlnsDc = xmlnsDc;
    }

    public String getXmlnsItunes() {
        return xmlnsItunes;
    }

    public void setXmlnsItunes(String xmlnsItunes) {
        this.xmlnsItunes = xmlnsItunes;
    }

    public String getXmlnsMedia() {
        return xmlnsMedia;
    }

    public void setXmlnsMedia(String xmlnsMedia) {
        this.xmlnsMedia = xmlnsMedia;
    }

    /**
     * Prints every field by reflection, and the nested channel through its own toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
