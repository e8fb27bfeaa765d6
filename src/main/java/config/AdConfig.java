package config;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A purchased plan with its credits. expiry holds the owner's user id and sku the purchase type
 * ("inapp" or "subs").
 */
@Entity(tableName = "purchase_plans")
public class AdConfig {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long expiry;
    public String planId;
    public String sku;
    public String orderId;
    public String purchaseToken;
    public int creditCount;
    /**
     * creditCount is the plan's grant. The DAO updates set availableCredits and expired, never
     * creditCount.
     */
    public int availableCredits;
    public boolean expired;
    public boolean premiumAdded;
    public boolean synced;
}
