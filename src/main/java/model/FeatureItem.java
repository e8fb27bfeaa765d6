package model;

/**
 * One feature line of the onboarding and paywall lists.
 */
public class FeatureItem {
    /**
     * The only field; each item is one line of text.
     */
    public String title;
}
