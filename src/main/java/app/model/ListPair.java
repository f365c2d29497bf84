/*
 * Two parallel string arrays; nothing here ties their lengths together.
 */
package app.model;

public class ListPair {
    public String[] keys;
    public String[] values;
}
