/*
 * Declares paired getters and setters for a boxed Double score, an int rank, an active flag, and
 * address, city and zip strings.
 */
package app.data.realm;

public interface ContactAccessors {
    Double getScore();

    void setScore(Double score);

    int getRank();

    void setRank(int rank);

    boolean isActive();

    void setActive(boolean active);

    String getAddress();

    void setAddress(String address);

    String getCity();

    void setCity(String city);

    String getZip();

    void setZip(String zip);
}
