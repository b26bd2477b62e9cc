package libp.camera.ui.country;

/**
 * An entry of an indexed list: the text it is indexed by, and its pinyin form.
 */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String fieldIndexBy);

    void setFieldPinyinIndexBy(String fieldPinyinIndexBy);
}
