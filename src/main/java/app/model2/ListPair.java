package app.model2;

public class ListPair {
    public String[] keys;
    public String[] values;
}
