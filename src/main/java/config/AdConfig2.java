package config;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The device's user row; also cached as JSON in preferences under "user_details".
 */
@Entity(tableName = "users")
public class AdConfig2 {
    @PrimaryKey(autoGenerate = true)
    public long userId;
    /**
     * May be null on a device without an ANDROID_ID.
     */
    public String deviceId;
    public String appVersion;
    public boolean isPremium;
}
