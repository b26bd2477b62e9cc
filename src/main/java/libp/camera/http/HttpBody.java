package libp.camera.http;

/** A cloud reply: code 0 is success; data is AES text until HttpObserver decrypts it. */
public class HttpBody<T> {
    public int code;
    public String msg;
    public T data;
}
