package libp.camera.tool.bean;

/** A share push, posted on the bus "action.custom.local.share.push.broadcast". */
public class ShareMsgBean {

    private int shareType;
    private String message;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
