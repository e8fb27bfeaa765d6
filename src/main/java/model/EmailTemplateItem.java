package model;

/**
 * One saved result of the History tab; type is the request type the result was made for.
 */
public class EmailTemplateItem {
    public String title;
    public String content;
    /**
     * Stored as an int code, so the codes must stay stable.
     */
    public int type;
}
