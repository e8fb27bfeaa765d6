// Stand-in for Play Billing's ConsumeParams (obfuscated y2.h_2).
package y2;

public class h_2 {
    /** Purchase token. */
    public String a;
}
