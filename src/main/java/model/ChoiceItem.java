package model;

/**
 * One chip of a choice list (tone, length, type, citation style, platform).
 */
public class ChoiceItem {
    /**
     * Shown on the chip and also inserted into the prompt text.
     */
    public String label;
    public boolean selected;
}
