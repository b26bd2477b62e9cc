package libp.camera.player.listener

import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener

/**
 * The SDK's HTTP-over-P2P reply listener, under the app's name.
 */
interface OnSubscriberListener : SubscriberListener
