package libm.cameraapp.main.stream.act

//记录保存列表初始化
val sdRecordSaveListInit: () -> ArrayList<String> = { ArrayList() }
