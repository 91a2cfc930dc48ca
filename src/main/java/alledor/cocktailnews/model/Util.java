package alledor.cocktailnews.model;

/**
 * One news item as a card shows it. The id is the favorite_news row id for saved items and null
 * for items read from a feed.
 */
public class Util {
    private String id;
    private String title;
    private String description;
    private String date;
    private String image;
    private String url;

    public Util(String id, String title, String description, String date, String image, String url) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.image = image;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
