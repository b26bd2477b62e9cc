package libp.camera.tool;

public class UtilsSystems {

    public static boolean isChineseLanguage() {
        return "zh".equals(UtilLanguage.getLanguage());
    }

    public static boolean isChinese() {
        return isChineseLanguage();
    }

    public static boolean isChineseLocale() {
        return isChineseLanguage();
    }
}
