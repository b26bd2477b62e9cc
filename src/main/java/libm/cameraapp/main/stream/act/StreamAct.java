package libm.cameraapp.main.stream.act;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterActStreamBinding;

import libp.camera.com.ComBindAct;

/**
 * The live view of an ordinary camera. Begun for the device list, which opens it and finds it by
 * its page name; the stream issue fills in the live view.
 */
public class StreamAct extends ComBindAct<MasterActStreamBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.master_act_stream;
    }

    @Override
    public String getPageName() {
        return "StreamAct";
    }
}
