package libm.cameraapp.main.stream.act

//事件列表初始化
val sdEventsInit: () -> ArrayList<String> = {
    ArrayList()
}
