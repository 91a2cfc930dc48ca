/*
 * Holds one news agency's int id and its name, color and image as strings, all of which can be
 * read and replaced through getters and setters. The constructor fills all four fields.
 */
package alledor.cocktailnews.model;

public class Agency {
    private int id;
    private String agencyName;
    /**
     * The color is assigned without this. because its capitalized field name differs from the
     * lowercase constructor parameter.
     */
    private String Agency_color;
    private String agency_image;

    public Agency(int id, String agencyName, String agency_color, String agency_image) {
        this.id = id;
        this.agencyName = agencyName;
        Agency_color = agency_color;
        this.agency_image=agency_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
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
