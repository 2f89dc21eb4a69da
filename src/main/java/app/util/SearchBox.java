package app.util;

/**
 * The search state of one list screen: the typed text, the hint of the search field, and two
 * filter switches. "enabled" is the include-inactive switch and "clearing" the favorites-only
 * switch; both names are kept because the list screens and the commands read them under either.
 */
public class SearchBox {

    public String text;
    public String hint;
    public boolean enabled;
    public boolean clearing;

    public SearchBox(String text) {
        this(text, "Search");
    }

    public SearchBox(String text, String hint) {
        this.text = text == null ? "" : text;
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setValue(String text) {
        setText(text);
    }

    public String getSearchText() {
        return text;
    }

    public String getSearchValue() {
        return text;
    }

    public void setSearchValue(String text) {
        setText(text);
    }

    public String getQuery() {
        return text;
    }

    public boolean hasText() {
        return !AppUtils.isBlank(text);
    }

    public String getHint() {
        return hint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isIncludeInactive() {
        return enabled;
    }

    public boolean isClearing() {
        return clearing;
    }

    public void setClearing(boolean clearing) {
        this.clearing = clearing;
    }

    public boolean isFavoritesOnly() {
        return clearing;
    }

    /**
     * "Show all": clears the text and the favorites filter; the inactive filter takes the given
     * value.
     */
    public void reset(boolean includeInactive) {
        this.text = "";
        this.clearing = false;
        this.enabled = includeInactive;
    }
}
