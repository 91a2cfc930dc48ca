package alledor.cocktailnews.model;

/**
 * One category of a news agency, tied to it through agencyId.
 */
public class AgencyCategory {
    private int id;
    private int agencyId;
    private String categoryName;

    public AgencyCategory(int id, int agencyId, String categoryName) {
        this.id = id;
        this.agencyId = agencyId;
        this.categoryName = categoryName;
    }

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
