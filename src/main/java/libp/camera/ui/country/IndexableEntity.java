package libp.camera.ui.country;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String fieldIndexBy);

    void setFieldPinyinIndexBy(String fieldPinyinIndexBy);
}
