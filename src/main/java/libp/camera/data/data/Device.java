/*
 * Holds a camera as the cloud describes it and as it is stored in the Room device table. The
 * private fields with getters and setters become columns, and authConfig is stored as JSON text
 * through UserAuthConverters. The public @Ignore fields are never stored, so a Device read back
 * from Room has them at 0 or null. The helper methods derive the kind of SIM from iccid.
 */
package libp.camera.data.data;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.io.Serializable;

/**
 * A device as the cloud sends it and as it is kept in Room (table device, written by
 * DaoDevice_Impl). The ignored fields come from the cloud only.
 */
@Entity(tableName = "device")
@TypeConverters(UserAuthConverters.class)
public class Device implements Serializable {
    /**
     * id is the key that UtilMyRoom's getSingleDevice and deleteDevice look a device up by.
     */
    @PrimaryKey
    private long id;
    private String devType;
    private String devName;
    private int isExtendedWarranty;
    private String tid;
    private long nid;
    private String iccid;
    private int role;
    private long lastCloudEndTime;
    private int ownership;
    private int platform;
    private int canBuyCloud;
    private String password;
    private String productId;
    private int tVersion;
    private int netMode;
    /**
     * Stored as the JSON text of the object; a null config is stored as null and read back as
     * null.
     */
    private UserAuthConfig authConfig;
    private long lastLoginTime;

    /**
     * The ignored fields below come only from cloud replies, so they must be read from a fresh
     * cloud object, not from a cached one.
     */
    @Ignore
    public String devToken;
    /** 1: a free cloud plan may be claimed, 2: claimed. */
    @Ignore
    public int freeCloud;
    @Ignore
    public String freeContent;
    @Ignore
    public int isShowAds;
    /** 1 for a splicing (dual-lens) camera. */
    @Ignore
    public int splicing;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getIsExtendedWarranty() {
        return isExtendedWarranty;
    }

    public void setIsExtendedWarranty(int isExtendedWarranty) {
        this.isExtendedWarranty = isExtendedWarranty;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getLastCloudEndTime() {
        return lastCloudEndTime;
    }

    public void setLastCloudEndTime(long lastCloudEndTime) {
        this.lastCloudEndTime = lastCloudEndTime;
    }

    public int getOwnership() {
        return ownership;
    }

    public void setOwnership(int ownership) {
        this.ownership = ownership;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getCanBuyCloud() {
        return canBuyCloud;
    }

    public void setCanBuyCloud(int canBuyCloud) {
        this.canBuyCloud = canBuyCloud;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getTVersion() {
        return tVersion;
    }

    public void setTVersion(int tVersion) {
        this.tVersion = tVersion;
    }

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public UserAuthConfig getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig(UserAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /** A 4G camera carries a SIM, so the cloud gives its ICCID. */
    public boolean is4G() {
        // TextUtils.isEmpty is true for both null and "", so a device without an ICCID counts as
        // not 4G.
        return !TextUtils.isEmpty(iccid);
    }

    /** A SIM of the home network: ICCID issuer prefix 8986. */
    public boolean isInternalSim() {
        // is4G runs first, so startsWith is never called on a null iccid. For example, an ICCID
        // beginning 8986 gives true, and any other non-empty ICCID gives false.
        return is4G() && iccid.startsWith("8986");
    }

    public boolean isForeignSim() {
        // A device with no ICCID is neither internal nor foreign. Both methods return false for
        // it.
        return is4G() && !isInternalSim();
    }

    public boolean isSplicing() {
        // Only the exact value 1 counts: 0, 2 or any other value gives false.
        return splicing == 1;
    }

    public boolean isMoreChanel(int cameraNum) {
        // Reads no field of the device; the result depends only on the argument. For example,
        // cameraNum 2 gives true, and 1 or 0 gives false.
        return cameraNum > 1;
    }
}
