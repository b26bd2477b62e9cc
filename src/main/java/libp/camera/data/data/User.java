package libp.camera.data.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** The signed-in account, as the cloud sends it and as it is kept in Room. */
@Entity(tableName = "user")
public class User implements Serializable {
    @PrimaryKey
    public long id;
    public String phone;
    public String email;
    public String token;
    public long tAccessId;
    public String tAccessToken;
    /** Do-not-disturb: end time and pattern (length in seconds). */
    public long delayTime;
    public int delayPattern;
    public boolean logPush;
    public String avatarUrl;
    public String domainName;
    /** 1 for an account made by this sign-in. */
    public int isNewUserState;

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public long getTAccessId() {
        return tAccessId;
    }

    public String getTAccessToken() {
        return tAccessToken;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public int getDelayPattern() {
        return delayPattern;
    }

    public boolean isLogPush() {
        return logPush;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
