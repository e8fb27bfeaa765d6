package model;

/**
 * One topic card of the Create tab.
 */
public class TopicItem {
    /**
     * The only field; the card shows this name.
     */
    public String name;
}
