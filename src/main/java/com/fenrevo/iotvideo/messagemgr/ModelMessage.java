/*
 * Device message that adds a device ID, a path and a data string to the type, serial number and
 * error passed to its parent.
 */
package com.fenrevo.iotvideo.messagemgr;

public class ModelMessage extends Message {

  public String device;
  public String path;
  public String data;

  public ModelMessage(String device, long sn, int type, int error, String path, String data) {
    // Type goes before sn here.
    super(type, sn, error);
    this.device = device;
    this.path = path;
    this.data = data;
  }

  @Override
  public String toString() {
    return "ModelMessage{" +
       "device='" + device + '\'' +
       ", path='" + path + '\'' +
       ", error='" + error + '\'' +
       ", data='" + data + '\'' +
       '}';
  }
}
