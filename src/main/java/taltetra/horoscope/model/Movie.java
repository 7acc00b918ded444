/*
 * Holds five strings for one video: id, image, length, title and link. Each has a plain getter and
 * setter, and nothing is checked or derived here, so a field stays null until it is set.
 */
package taltetra.horoscope.model;

/**
 * One video of the playlist that MoviesManager builds.
 */
public class Movie {

    private String id;
    private String image;
    /**
     * Kept as text; ManagersTest expects every playlist length to contain a colon.
     */
    private String length;
    private String title;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
