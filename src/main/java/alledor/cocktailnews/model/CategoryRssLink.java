/*
 * Ties an RSS feed address to an agency category through that category's id, alongside its own id.
 * The constructor sets all three fields, and getters and setters expose them.
 */
package alledor.cocktailnews.model;

public class CategoryRssLink {
    private int id;
    /**
     * The category is referred to by its int id only; this class holds no reference to a category
     * object.
     */
    private int agencyCategoryId;
    private String categoryLink;

    public CategoryRssLink(int id, int agencyCategoryId, String categoryLink) {
        this.id = id;
        this.agencyCategoryId = agencyCategoryId;
        this.categoryLink = categoryLink;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAgencyCategoryId() {
        return agencyCategoryId;
    }

    public void setAgencyCategoryId(int agencyCategoryId) {
        this.agencyCategoryId = agencyCategoryId;
    }

    public String getCategoryLink() {
        return categoryLink;
    }

    public void setCategoryLink(String categoryLink) {
        this.categoryLink = categoryLink;
    }
}
