package libp.camera.tool;

/**
 * The certificate the app pins for its cloud (UtilHttp trusts this one and no other) and a value
 * derived from it that keys cached cloud images.
 */
public class UtilSSLValue {

    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBVzCB/aADAgECAggV6OMR4QUgVTAKBggqhkjOPQQDAjAUMRIwEAYDVQQDEwls\n"
            + "b2NhbGhvc3QwIBcNMjYxMjE3MTAxOTEzWhgPMjEyNjExMjMxMDE5MTNaMBQxEjAQ\n"
            + "BgNVBAMTCWxvY2FsaG9zdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABAlXnaSP\n"
            + "4toivat5C/xvclL9VtXuZ6YqMPuJxe5FlrOlrTejJUUFsTqpNPcxX3iTGze2XUTb\n"
            + "VBXqSmEL2/Kwwr6jNzA1MB0GA1UdDgQWBBRWqrbH+8ZKklim49bIhcd+nAJcRTAU\n"
            + "BgNVHREEDTALgglsb2NhbGhvc3QwCgYIKoZIzj0EAwIDSQAwRgIhAOfOX9mS6cjZ\n"
            + "lzryPRS341RQVEL1xiZ8euB/02KJIBFDAiEAlRHMlSR1uF+WpdnetfVJnP6y7Uax\n"
            + "Whivu/lFMtRHjeA=\n"
            + "-----END CERTIFICATE-----\n";

    public static String getCertificate() {
        return CERTIFICATE;
    }

    // Glide signature: cached images change with the server the app trusts
    public static String getValue() {
        return Integer.toHexString(CERTIFICATE.hashCode());
    }
}
