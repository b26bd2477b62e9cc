/*
 * A Gson-mapped country record from country.json, with the JSON keys code, cn, en, continent and
 * dialCode. language (default "en") decides which name the indexable list sorts by. Most getters
 * return "" in place of null.
 */
package libm.cameraapp.login.ui.country.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import libp.camera.ui.country.IndexableEntity;

public class DataCountry implements IndexableEntity, Serializable {

    /**
     * Only the exact value "cn" switches indexing to the Chinese name; any other value uses the
     * English one.
     */
    private String language = "en";

    @SerializedName("code")
    private String countryCode;

    @SerializedName("cn")
    private String countryCn;

    @SerializedName("en")
    private String countryEn;

    @SerializedName("continent")
    private String continent;

    @SerializedName("dialCode")
    private String dialCode;

    /**
     * Unlike the other getters, this returns null as-is when the JSON has no continent.
     */
    public String getContinent() {
        return continent;
    }

    public String getCountryCn() {
        return countryCn == null ? "" : countryCn;
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public String getCountryEn() {
        return countryEn == null ? "" : countryEn;
    }

    public String getDialCode() {
        return dialCode == null ? "" : dialCode;
    }

    /**
     * Returns the raw field, so it can be null even though getCountryCn and getCountryEn never
     * are.
     */
    @Override
    public String getFieldIndexBy() {
        return language.equals("cn") ? countryCn : countryEn;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Both index setters ignore their argument; the index value is always derived from language.
     */
    @Override
    public void setFieldIndexBy(String fieldIndexBy) {

    }

    @Override
    public void setFieldPinyinIndexBy(String fieldPinyinIndexBy) {

    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCountryCn(String countryCn) {
        this.countryCn = countryCn;
    }

    /**
     * Only the code and English-name setters turn null into ""; setCountryCn and setDialCode store
     * null, and the getters cover it.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode == null ? "" : countryCode;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn == null ? "" : countryEn;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
