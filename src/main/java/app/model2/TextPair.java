package app.model2;

public class TextPair {
    public String title;
    public String body;
}
