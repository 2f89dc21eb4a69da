/*
 * Declares paired getters and setters for name, title, subtitle and note strings, int priority,
 * count and level, a double ratio, and enabled and visible flags. The numbers and flags are
 * primitives, so none of them can be null.
 */
package app.data.realm;

public interface SettingsAccessors {
    String getName();

    void setName(String name);

    String getTitle();

    void setTitle(String title);

    String getSubtitle();

    void setSubtitle(String subtitle);

    String getNote();

    void setNote(String note);

    int getPriority();

    void setPriority(int priority);

    int getCount();

    void setCount(int count);

    double getRatio();

    void setRatio(double ratio);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isVisible();

    void setVisible(boolean visible);

    int getLevel();

    void setLevel(int level);
}
