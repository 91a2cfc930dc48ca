package alledor.cocktailnews.model;

/**
 * Holds one news agency: a numeric id plus its name, colour and image, each stored as a string.
 */
public class Agency {
    private int id;
    private String agancyName;
    private String Agency_color;
    private String agency_image;

    public Agency(int id, String agancyName, String agency_color, String agency_image) {
        this.id = id;
        this.agancyName = agancyName;
        Agency_color = agency_color;
        this.agency_image=agency_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAgancyName() {
        return agancyName;
    }

    public void setAgancyName(String agancyName) {
        this.agancyName = agancyName;
    }

    public String getAgency_color() {
        return Agency_color;
    }

    public void setAgency_color(String agency_color) {
        Agency_color = agency_color;
    }

    public String getAgency_image() {
        return agency_image;
    }

    public void setAgency_image(String agency_image) {
        this.agency_image = agency_image;
    }
}
