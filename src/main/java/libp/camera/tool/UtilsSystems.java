/*
 * True only when UtilLanguage.getLanguage() returns exactly "zh"; a null result gives false.
 */
package libp.camera.tool;

public class UtilsSystems {

    public static boolean isChineseLanguage() {
        return "zh".equals(UtilLanguage.getLanguage());
    }

}
