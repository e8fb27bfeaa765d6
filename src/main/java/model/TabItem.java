package model;

/**
 * One tab of the home screen.
 */
public class TabItem {
    public String title;
    public boolean selected;

    /**
     * The fields are public; these setters only assign them.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
