/*
 * Declares paired getters and setters for paused, dirty and compressed flags, for int duration,
 * offset, limit, weight, retry limit and batch size, and for label and description strings. The
 * int and boolean values are primitives, so none of them can be null.
 */
package app.data.realm;

public interface ScheduleAccessors {
    boolean isPaused();

    void setPaused(boolean paused);

    boolean isDirty();

    void setDirty(boolean dirty);

    int getDuration();

    void setDuration(int duration);

    int getOffset();

    void setOffset(int offset);

    int getLimit();

    void setLimit(int limit);

    int getWeight();

    void setWeight(int weight);

    String getLabel();

    void setLabel(String label);

    boolean isCompressed();

    void setCompressed(boolean compressed);

    int getRetryLimit();

    void setRetryLimit(int retryLimit);

    int getBatchSize();

    void setBatchSize(int batchSize);

    String getDescription();

    void setDescription(String description);
}
