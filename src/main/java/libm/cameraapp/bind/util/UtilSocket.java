/*
 * Runs TCP connect, send, receive and close over a Wi-Fi network, each wrapped in an RxJava
 * Observable that runs on the shared thread-pool executor. connect registers a network callback;
 * once a matching Wi-Fi network is available, the callback binds the shared socket to it, connects
 * and emits true. send and receive use that same socket field and emit an error while it is null,
 * so connect must have emitted first. closeTcp, and every new connect, tear down both the socket
 * and the registered callback through disconnect.
 */
package libm.cameraapp.bind.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilThreadPool;

/**
 * description：WiFi TCP操作
 */
public class UtilSocket {
    private final String tag = UtilSocket.class.getSimpleName();

    /**
     * This is the single connection shared by send, receive and close. It is null until a network
     * callback creates it, and null again once disconnect closes it successfully.
     */
    private Socket socket;
    /**
     * Kept so that disconnect and onLost can unregister the callback later.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * These emit helpers drop events once the subscriber has disposed, so late socket or network
     * results never reach a disposed emitter.
     */
    private void emitComplete(ObservableEmitter<?> emitter) {
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private void emitError(ObservableEmitter<?> emitter, Throwable throwable) {
        if (!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }

    /**
     * The emitted item is just a flag: true after a connect or send, false after a receive.
     */
    private void emitNext(ObservableEmitter emitter, boolean end) {
        if (!emitter.isDisposed()) {
            emitter.onNext(end);
        }
    }

    /**
     * With no socket this reports an error instead of completing, so two closes in a row give one
     * completion and then an error.
     */
    private void runCloseTcp(ObservableEmitter<?> emitter) {
        if (socket == null) {
            UtilLog.logError(tag, "mSocket == null");
            emitError(emitter, new Error("socket is null"));
            return;
        }

        disconnect();
        emitComplete(emitter);
    }

    /**
     * This returns right after registering the callback. The item arrives later from onAvailable,
     * on the thread ConnectivityManager uses for callbacks, not on the executor.
     */
    private void connectTcp(final String host, final int port, final ObservableEmitter<?> emitter) {
        disconnect();

        if (emitter.isDisposed()) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The request asks for Wi-Fi and removes the internet capability, so a Wi-Fi network with
        // no internet access can still match.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .build();

        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                UtilLog.logDebug(tag, "tcp2Connect_1 registerNetworkCallbac onAvailable : " + network.toString());

                // onAvailable can fire more than once. A socket that is already connected is left
                // as is, so it is never rebound or reconnected.
                if (socket == null) {
                    socket = new Socket();
                } else if (socket.isConnected()) {
                    return;
                }

                try {
                    // Binding sends the socket's traffic over this Wi-Fi network rather than the
                    // default network, which may be mobile data when the Wi-Fi has no internet.
                    network.bindSocket(socket);
                    // The connect times out after 5000 ms. The 15000 ms read timeout then makes a
                    // stalled receive fail with an IOException instead of blocking forever.
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    socket.setSoTimeout(15000);

                    UtilLog.logDebug(tag, "tcp2Connect_1 onNext");
                    emitNext(emitter, true);

                } catch (Exception e) {
                    // On failure the socket is closed and cleared, so a later onAvailable or
                    // connect starts with a fresh socket.
                    try {
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    UtilLog.logError(tag, "tcp2Connect_1 onError : " + e.getMessage());
                    emitError(emitter, e);
                }
            }

            @Override
            public void onLost(Network network) {
                UtilLog.logError(tag, "tcp2Connect_1 registerNetworkCallback onLost " + network.toString());
                // Losing the network ends the connect Observable with an error. Here only the
                // callback is unregistered; the socket stays open.
                emitError(emitter, new Throwable("tcp2Connect_1 registerNetworkCallback onLost " + network));

                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                }
            }
        };

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    /**
     * The caller's array is filled in place from index 0, and only false is emitted, not the data.
     * The caller reads the result from the array it passed in.
     */
    private void receiveTcp(byte[] bytes, ObservableEmitter<?> emitter) {
        if (emitter.isDisposed()) {
            return;
        }

        if (socket == null) {
            UtilLog.logError(tag, "mSocket == null");
            emitError(emitter, new Error("socket is null"));
            return;
        }

        try {
            InputStream inputStream = socket.getInputStream();
            byte[] buffer = new byte[1024];
            int size = 0, num = 0;

            // Each read asks for at most the space left in the array. The loop stops at end of
            // stream, on a read shorter than 1024 bytes, or when the array is full. Example: with
            // a 3000-byte array, reads of 1024, 1024 and 952 bytes fill it; if the first read
            // returns 500 bytes, the loop stops with size 500.
            while ((num = inputStream.read(buffer, 0, Math.min(buffer.length, bytes.length - size))) != -1) {
                int count = Math.min(num, bytes.length - size);
                System.arraycopy(buffer, 0, bytes, size, count);
                size += count;

                if (num < 1024 || size >= bytes.length) {
                    break;
                }
            }

            // Zero bytes counts as an error, whether from an immediate end of stream or from an
            // empty array, where a zero-length read returns 0.
            if (size != 0) {
                UtilLog.logDebug(tag, "receiveTCP onNext");
                emitNext(emitter, false);

            } else {
                UtilLog.logError(tag, "receiveTCP result is null");
                emitError(emitter, new Error(" receiveTCP result is null !"));
            }

        } catch (IOException e) {
            UtilLog.logError(tag, "receiveTCP onError");
            emitError(emitter, e);
        }
    }

    /**
     * The whole array is written and flushed before true is emitted, so nothing stays in the
     * per-call buffered wrapper.
     */
    private void sendTcp(byte[] bytes, ObservableEmitter<?> emitter) {
        if (emitter.isDisposed()) {
            return;
        }

        if (socket == null) {
            UtilLog.logError(tag, "mSocket == null");
            emitError(emitter, new Error("socket is null"));
            return;
        }

        try {
            BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());
            outputStream.write(bytes);
            outputStream.flush();

            UtilLog.logDebug(tag, "sendTCP onNext");
            emitNext(emitter, true);

        } catch (IOException e) {
            UtilLog.logError(tag, "sendTCP onError");
            emitError(emitter, e);
        }
    }

    /**
     * The callback is unregistered first so no later onAvailable can reconnect. Each close step
     * swallows its own exception so the next step still runs. The field is cleared only when
     * socket.close succeeds.
     */
    private void disconnect() {
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getApp()
                    .getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }

        if (socket == null) {
            return;
        }

        try {
            socket.getInputStream().close();
        } catch (Exception ignored) {
        }

        try {
            socket.getOutputStream().close();
        } catch (Exception ignored) {
        }

        try {
            socket.close();
            socket = null;
        } catch (IOException ignored) {
        }
    }

    /**
     * This subscribes on its own, runs the close on the executor and only logs the result on the
     * main thread.
     */
    public void closeTcp() {
        Observable.create(this::runCloseTcp)
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        UtilLog.logError(tag, "closeTCP onError : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        UtilLog.logDebug(tag, "closeTCP onComplete");
                    }
                });
    }

    /**
     * Nothing happens until the Observable is subscribed. Each subscription runs connectTcp again,
     * which drops any current connection.
     */
    public Observable connect(String host, int port) {
        return Observable.create(emitter -> connectTcp(host, port, emitter))
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()));
    }

    /**
     * The array is written on the executor thread, so read it only after the false item arrives.
     */
    public Observable receive(byte[] bytes) {
        return Observable.create(emitter -> receiveTcp(bytes, emitter))
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()));
    }

    public Observable send(byte[] bytes) {
        return Observable.create(emitter -> sendTcp(bytes, emitter))
                .subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()));
    }
}
