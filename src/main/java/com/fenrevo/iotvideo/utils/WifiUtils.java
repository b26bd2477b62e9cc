/*
 * Scans for, joins, drops and inspects Wi-Fi networks through Android's WifiManager and
 * ConnectivityManager, plus static helpers for formatting addresses and filtering scan results.
 * One lazily created shared instance holds the context and WifiManager, so getInstance must run
 * before any instance method. Joining runs connectWifi(ssid, key, type), then OpenWifi if the
 * radio is off, then ConnectHandler. ConnectHandler drops any saved config found by IsExsits,
 * builds a fresh one with createWifiInfo and enables it. DHCP and connection addresses arrive as
 * ints with the first octet in the lowest byte.
 */
package com.fenrevo.iotvideo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class WifiUtils {

    /**
     * Shared instance created on the first getInstance call; later calls keep the first context.
     */
    private static WifiUtils sWifiutils;
    /**
     * These three values are what getSecurity returns, and createWifiInfo compares its type
     * against the same literals 0, 1 and 2.
     */
    public static final int WIFICIPHER_NOPASS = 0;
    public static final int WIFICIPHER_WEP = 1;
    public static final int WIFICIPHER_WPA = 2;
    private Context mContext;
    private WifiManager mWifiManager;

    private WifiUtils(Context context) {
        this.mContext = context;
        this.mWifiManager = (WifiManager) this.mContext
                .getSystemService(Context.WIFI_SERVICE);
    }

    public static String intIPToStringIP(int intIP) {
        return (intIP & 0xFF) + "." + (0xFF & intIP >> 8) + "."
                + (0xFF & intIP >> 16) + "." + (0xFF & intIP >> 24);
    }

    /**
     * 5G判断规则：首位是否为5
     */
    public static boolean is5GWifi(int frequency) {

        // Only the leading decimal digit is checked: 5180 counts as 5G and 2412 does not, but so
        // would any value starting with 5, such as 50.
        String tmp = String.valueOf(frequency);
        if (tmp.length() > 0) {
            char first = tmp.charAt(0);
            if (first == '5') {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty SSIDs are never treated as AP networks; otherwise only the literal prefix
     * "Dph_" decides.
     */
    public static boolean isApWifi(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        return ssid.startsWith("Dph_");
    }

    @SuppressLint("MissingPermission")
    public static List<String> getAllWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        List<ScanResult> scanResults;
        List<String> wifiList = new ArrayList<>();
        scanResults = wifiManager.getScanResults();
        for (ScanResult result : scanResults) {
            if (!TextUtils.isEmpty(result.SSID) && !isApWifi(result.SSID) && !is5GWifi(result.frequency)) {
                wifiList.add(result.SSID);
            }
        }
        return wifiList;
    }

    /**
     * Re-fetches the WifiManager only when the stored one is null; the first context passed is
     * kept for all later calls.
     */
    public static WifiUtils getInstance(Context context) {
        if (sWifiutils == null) {
            sWifiutils = new WifiUtils(context);
        }
        if (sWifiutils.mWifiManager == null) {
            sWifiutils.mWifiManager = (WifiManager)context
                    .getSystemService(Context.WIFI_SERVICE);
        }
        return sWifiutils;
    }

    /**
     * Walks from the last character and stops at the first non-hex one; an empty string counts as
     * hex.
     */
    private static boolean isHex(String key) {
        for (int i = key.length() - 1; i >= 0; i--) {
            char c = key.charAt(i);
            if (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'F'))
                    || ((c >= 'a') && (c <= 'f'))) {
                continue;
            }
            return false;
        }

        return true;
    }

    private static boolean isHexWepKey(String wepKey) {
        int i = wepKey.length();
        // Lengths of 10, 26 or 58 hex digits are 40, 104 or 232 key bits; such keys are stored
        // bare in createWifiInfo, and all others are quoted as ASCII.
        if ((i == 10) || (i == 26) || (i == 58)) {
            return isHex(wepKey);
        }
        return false;
    }

    public boolean ConnectHandler(String ssid, String key, int type) {
        // An existing saved entry for this SSID is removed first, so the new credentials replace
        // the old ones instead of sitting beside them.
        WifiConfiguration wifiConfig = IsExsits(ssid);
        if (wifiConfig != null) {
            mWifiManager.removeNetwork(wifiConfig.networkId);
        }
        WifiConfiguration tempConfig = createWifiInfo(ssid, key, type);

        if (tempConfig == null) {
            return false;
        }
        int netID = mWifiManager.addNetwork(tempConfig);
        // Returns true once the network has been added and enabling requested; the result of
        // enableNetwork is not passed back.
        connectWifi(netID);
        return true;
    }

    public void connectWifi(final String ssid, final String key, final int type) {
        if (mWifiManager == null) {
            return;
        }
        // When Wi-Fi is off, it connects only if setWifiEnabled reported success; otherwise the
        // call does nothing.
        if (getIsWifiOpen())
            ConnectHandler(ssid, key, type);
        else if (OpenWifi())
            ConnectHandler(ssid, key, type);

    }

    /**
     * Only disconnects, and only when the current network matches; the saved config stays, unlike
     * in disConnectWifi.
     */
    public void DisConnectWifi(String ssid) {
        if (isConnectWifi(ssid)) {
            mWifiManager.disconnect();
        }
    }

    public WifiConfiguration IsExsits(String ssid) {
        if (ssid == null || mWifiManager == null) {
            return null;
        }
        List<WifiConfiguration> existingConfigs = this.mWifiManager
                .getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Matches both the quoted form used for text SSIDs and the bare form, mirroring the
            // quoting done in createWifiInfo.
            if (existingConfig.SSID.equals("\"" + ssid + "\"")
                    || existingConfig.SSID.equals(ssid))
                return existingConfig;
        }
        return null;
    }

    /**
     * Reports true when Wi-Fi is already on; otherwise it returns whatever setWifiEnabled returns.
     */
    public boolean OpenWifi() {
        boolean bRet = false;
        if (!getIsWifiOpen()) {
            bRet = mWifiManager.setWifiEnabled(true);
        } else {
            bRet = true;
        }
        return bRet;
    }

    public boolean connectWifi(int netID) {
        // Passing true asks the system to disable the other configured networks, so the device
        // tries this one.
        return mWifiManager.enableNetwork(netID, true);
    }

    /**
     * Type 0 is open, 1 is WEP and 2 is WPA; any other value returns a config with only the SSID
     * set.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password,
                                            int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // WifiConfiguration reads a quoted SSID as literal text, which is why IsExsits and
        // isConnectWifi also compare the quoted form.
        config.SSID = ("\"" + ssid + "\"");
        if (type == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (type == 1) {
            // A null or empty password leaves wepKeys unset while still applying the WEP flags
            // below.
            if (!TextUtils.isEmpty(password)) {
                if (isHexWepKey(password))
                    config.wepKeys[0] = password;
                else
                    config.wepKeys[0] = ("\"" + password + "\"");
            }
            config.allowedAuthAlgorithms.set(0);
            config.allowedAuthAlgorithms.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }
        if (type == 2) {
            config.preSharedKey = ("\"" + password + "\"");
            // Marking the network hidden makes the device probe for it even when the SSID is not
            // broadcast.
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(0);
            config.allowedGroupCiphers.set(2);
            config.allowedKeyManagement.set(1);
            config.allowedPairwiseCiphers.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedPairwiseCiphers.set(2);
            config.status = 2;
        }

        return config;

    }

    /**
     * Disconnects only if this SSID is the current network, but always forgets any saved config
     * with that name.
     */
    public void disConnectWifi(String ssid) {
        if (isConnectWifi(ssid)) {
            mWifiManager.disconnect();
        }
        WifiConfiguration wifiConfig = IsExsits(ssid);
        if (wifiConfig != null) {
            mWifiManager.removeNetwork(wifiConfig.networkId);
        }
    }

    public List<ScanResult> getAllWif() {
        return this.mWifiManager.getScanResults();
    }

    public WifiInfo getConnectWifiInfo() {
        // This method and getConnectWifiName check the live Wi-Fi link first and fetch a fresh
        // WifiManager from mContext, not the stored field.
        if (!isWifiConnected(mContext)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }

    public String getConnectWifiName() {
        if (!isWifiConnected(mContext)) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        String result = wifiInfo.getSSID();
        if (result.length() <= 0) {
            return "";
        }
        // Strips the surrounding quotes that getSSID adds for text names, e.g. "\"Home\"" becomes
        // "Home"; it assumes the last character is also a quote.
        if (result.charAt(0) == '"')
            result = result.substring(1, result.length() - 1);
        return result;
    }

    public DhcpInfo getDhcpInfo() {
        return this.mWifiManager.getDhcpInfo();
    }

    public int getGateway() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        int gateway = dhcpInfo.gateway;
        if (gateway == 0) {
            // No gateway reported: assume x.x.x.1 within the local subnet
            int netmask = dhcpInfo.netmask;
            if (netmask == 0) {
                netmask = 16777215;
            }
            gateway = (dhcpInfo.ipAddress & netmask) | 16777216;
        }
        return gateway;
    }

    public String getIPAddress() {
        String hostIp = "";
        ConnectivityManager mConnMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnMan.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {

            // On mobile data it returns the first non-loopback IPv4 address in interface
            // enumeration order, whichever interface that is.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> netInfos = NetworkInterface.getNetworkInterfaces();
                    while (netInfos.hasMoreElements()) {
                        NetworkInterface netInfo = netInfos.nextElement();
                        Enumeration<InetAddress> addresses = netInfo.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress ip = addresses.nextElement();
                            if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address)) {
                                hostIp = ip.getHostAddress();
                                return hostIp;
                            }
                        }
                    }

                } catch (SocketException e) {
                    // A failed interface listing is logged and an empty string is returned.
                    e.printStackTrace();
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                // On Wi-Fi the address comes from WifiInfo and is formatted with intIPToStringIP;
                // other network types, or no connection, give "".
                hostIp = intIPToStringIP(wifiinfo.getIpAddress());
            }

        }
        return hostIp;
    }

    public boolean getIsWifiOpen() {
        return mWifiManager.isWifiEnabled();
    }

    public int getSecurity(String capabilities) {

        if (!TextUtils.isEmpty(capabilities)) {
            // WPA is tested before WEP, so "[WPA2-PSK-CCMP][ESS]" returns 2; only all-upper or
            // all-lower spellings match.
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                return WIFICIPHER_WPA;
            }
            if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                return WIFICIPHER_WEP;
            }
            return WIFICIPHER_NOPASS;

        } else
            return WIFICIPHER_NOPASS;
    }

    public String getStringGateway() {
        int ip = getGateway();
        // Same byte order as intIPToStringIP, so the ints from getGateway format the same way.
        String str = (ip & 0xFF) + "." + (0xFF & ip >> 8) + "."
                + (0xFF & ip >> 16) + "." + (0xFF & ip >> 24);
        return str;
    }

    public boolean isConnectWifi(String ssid) {
        if (mWifiManager == null) {
            return false;
        }
        String name = mWifiManager.getConnectionInfo()
                .getSSID();
        int id = mWifiManager.getConnectionInfo().getNetworkId();
        // Requires a non-empty name, a network id other than -1 and an SSID matching in quoted or
        // bare form.
        if ((!TextUtils.isEmpty(name))
                && (id != -1)
                && ((name.equals("\"" + ssid + "\"")) || (name.equals(ssid)))) {
            return true;
        }
        return false;
    }

    public boolean isScanExist(String ssid) {
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                // Compares the raw scan SSID exactly, without the quoting used for saved configs.
                if (results.get(i).SSID.equals(ssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Queries the Wi-Fi NetworkInfo directly, so this reflects the Wi-Fi link even when
        // another network is active.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            return true;
        }
        return false;
    }
}
