/*
 * Holds one favorite_news row as read from MyDataBase. Favorite_newsFragment copies its id, title,
 * description, publish date, image link and link into a Util card.
 */
package alledor.cocktailnews.model;

/**
 * One row of the favorite_news table.
 */
public class favorite_news_model {
    /**
     * This is the row id. MyAdapter_for_favorite receives it as a String and uses it to delete the
     * row.
     */
    private int id;
    private String title;
    private String description;
    private String link;
    private String image_link;
    private String publish_date;
    private String save_date;

    public favorite_news_model(int id, String title, String description, String link, String image_link, String publish_date, String save_date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.link = link;
        this.image_link = image_link;
        this.publish_date = publish_date;
        this.save_date = save_date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getPublish_date() {
        return publish_date;
    }
}
