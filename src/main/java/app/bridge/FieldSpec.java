package app.bridge;

public class FieldSpec {
    public int baseLength;
    public int width;
    public int tag;
    public int offset;
}
