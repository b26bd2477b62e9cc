/*
 * Runs the text, image, file and video chat that goes with one rtc session. A fetch through
 * KefuHttpClient returns JSON, and parseMessage turns each new entity from another sender into a
 * Message. Each message with a service session id is saved through VecDatabaseManager. The batch
 * is then handed to the shared VecConversation, if it is open, and to every registered
 * MessageListener. Sending stamps time, sender and ack ids, validates the body, stores the row and
 * posts it over REST. The REST result then writes the final status back to the database.
 * Attachment and thumbnail downloads, and the cleanup of old downloaded files, run on one cached
 * thread pool. bindVecChat sets the session and service-number fields, unbindVecChat clears them,
 * and database work is serialized on the VecChatManager class lock.
 */
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.httpclient.HttpClient;
import com.hyphenate.helpdesk.httpclient.HttpRequestBuilder;
import com.hyphenate.helpdesk.httpclient.HttpResponse;
import com.hyphenate.helpdesk.httpclient.ProgressListener;
import com.hyphenate.helpdesk.util.HtmlUtil;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.UriUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally reached through getInstance(). The constructor is public, so other instances can exist,
 * each with its own listener list and thread pool but sharing the same class-level lock.
 */
public class VecChatManager {
	private static final String TAG = "VecChatManager";
	/**
	 * Volatile, so the double-checked lock in getInstance never hands another thread a reference
	 * to a half-built instance.
	 */
	private static volatile VecChatManager sVecChatManager;
	/**
	 * Key added to the "weichat" ext of outgoing messages, carrying the message id, only while
	 * ChatClient reports a second channel.
	 */
	private final static String SEND_EXT_MSG_ID_FOR_ACK = "msg_id_for_ack";
	/**
	 * The synchronized wrapper only guards single calls, so every loop over the listeners below
	 * also holds this list's monitor while iterating.
	 */
	private final List<MessageListener> messageListeners = Collections.synchronizedList(new ArrayList<MessageListener>());
	/**
	 * Runs all attachment downloads, thumbnail downloads and disk cleanup. Threads are created on
	 * demand and reused when idle, so many downloads can run at once.
	 */
	private final ExecutorService downloadThreadPool = Executors.newCachedThreadPool();
	/**
	 * 客服im服务号
	 */
	String mImServiceNum;

	/**
	 * 当前会话id
	 */
	String mRtcSessionId;

	/**
	 * onNewChatMessageNotify signals only that a new-message command arrived and carries no
	 * content. onMessage receives parsed batches, and onMessageSent fires just before each send or
	 * resend goes out over REST.
	 */
	public interface MessageListener {
		void onNewChatMessageNotify();
		void onMessage(List<Message> messages);
		void onMessageSent();
	}

	public VecChatManager() {
	}

	/**
	 * Double-checked locking: the unsynchronized read keeps later calls lock-free, and the second
	 * check inside the lock stops two threads from both creating an instance.
	 */
	public static VecChatManager getInstance() {
		if (sVecChatManager == null) {
			synchronized (VecChatManager.class) {
				if (sVecChatManager == null) {
					sVecChatManager = new VecChatManager();
				}
			}
		}
		return sVecChatManager;
	}

	/**
	 * 拉取消息
	 *
	 * @param rtcSessionId  会话id
	 * @param imServiceNum  当前选择的客服Im服务号
	 * @param callBack      拉取回调
	 */
	public void asyncGetVecChatMessage(final String rtcSessionId, String imServiceNum, final ValueCallBack<String> callBack) {
		// The raw JSON reaches the caller's onSuccess only after parseMessage has saved and
		// published the new messages. A failure is passed on without parsing anything.
		KefuHttpClient.asyncGetVecChatMessage(rtcSessionId, imServiceNum, new ValueCallBack<String>() {
			@Override
			public void onSuccess(String value) {
				EMLog.e(TAG, "asyncGetVecChatMessage onSuccess = " + value);
				// Holding the class lock makes whole fetch batches run one at a time. Overlapping
				// fetches therefore cannot both pass the duplicate check for the same msgId and
				// save it twice.
				synchronized (VecChatManager.class) {
					parseMessage(value);
					//外部回调返回给外部
					if (callBack != null) {
						callBack.onSuccess(value);
					}
				}
			}

			@Override
			public void onError(int error, String errorMsg) {
				EMLog.e(TAG, "asyncGetVecChatMessage errorMsg = " + errorMsg);
				//外部回调返回给外部
				if (callBack != null) {
					// The error code from the HTTP layer is replaced by -1; only the message text
					// is passed through.
					callBack.onError(-1, errorMsg);
				}
			}
		});
	}

	/**
	 * 绑定服务号和会话id
	 *
	 * @param imServiceNum  客服Im服务号
	 * @param rtcSessionId  会话id
	 */
	public void bindVecChat(String imServiceNum, String rtcSessionId) {
		// These ids are read later: the no-argument sendMessage, saveFilePath and
		// deleteFilePath(false) all use mRtcSessionId. Marking the conversation open lets
		// publishNewMessage append incoming messages to it.
		this.mImServiceNum = imServiceNum;
		this.mRtcSessionId = rtcSessionId;
		getVecConversation().mIsOpen = true;
		EMLog.e(TAG, "bindVecChat rtcSessionId = " + mRtcSessionId + ", imServiceNum = " + mImServiceNum);
	}

	/**
	 * 删除文件在磁盘上的地址
	 * Delete the address of the file on disk
	 *
	 * @param time 删除时间(天),从当前时间开始,向前推出time天,将此时间之前的文件地址删除<br/>(Time of deletion in days, starting from the current time, pushed forward to time, with the file address before the event being deleted)
	 * @param rtcSessionId    为true删除所有session的文件 ,为false删除当前会话的文件<br/>(True to delete all session files, false to delete files from the current session)
	 */
	public void deleteFilePath(final int time, final boolean rtcSessionId) {
		// Cleanup runs on the pool, so the caller never blocks on disk or database work.
		if (downloadThreadPool != null) {
			downloadThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					//获取当前时间(秒)
					try {
						// The cutoff is in seconds. For time = 7 it is now minus 7 * 86400 =
						// 604800 seconds, and the query returns path records older than that. The
						// 24L keeps the product in long arithmetic.
						long currentTime = System.currentTimeMillis() / 1000;
						currentTime = currentTime - time * 24L * 60 * 60;
						// The flag decides the session filter: true passes an empty id to the
						// query, false passes the currently bound session id.
						String rtcSessionIdStr = "";
						if (!rtcSessionId) {
							rtcSessionIdStr = mRtcSessionId;
						}
						List<FilePathMessage> filePathMessages = VecDatabaseManager.getInstance().getVecPathMessage(rtcSessionIdStr, currentTime);
						if (filePathMessages.size() > 0) {
							for (FilePathMessage msg : filePathMessages) {
								// Only records with local type 0 are touched. Types 0 and 1 have a
								// main file and a thumbnail, and type 2 has only a main file.
								if (msg.getLocaltype() == 0) {
									int type = msg.getType();
									if (type == 0) {
										// A record is deleted from the database as soon as one of
										// its files is deleted. With both files present,
										// deletePathMessage therefore runs twice for the same
										// record.
										String localUrl = msg.getLocalurl();
										File file = new File(localUrl);
										if (file.exists()) {
											boolean res = file.delete();
											if (res) {
												VecDatabaseManager.getInstance().deletePathMessage(rtcSessionIdStr, msg);
											}
										}
										// The thumbnail is tried whether or not the main file
										// existed, so a record whose main file is already gone can
										// still be cleared through its thumbnail.
										localUrl = msg.getLocalthumburl();
										file = new File(localUrl);
										if (file.exists()) {
											boolean res = file.delete();
											if (res) {
												VecDatabaseManager.getInstance().deletePathMessage(rtcSessionIdStr, msg);
											}
										}
									} else if (type == 1) {
										String localUrl = msg.getLocalurl();
										File file = new File(localUrl);
										if (file.exists()) {
											boolean res = file.delete();
											if (res) {
												VecDatabaseManager.getInstance().deletePathMessage(rtcSessionIdStr, msg);
											}
										}
										localUrl = msg.getLocalthumburl();
										file = new File(localUrl);
										if (file.exists()) {
											boolean res = file.delete();
											if (res) {
												VecDatabaseManager.getInstance().deletePathMessage(rtcSessionIdStr, msg);
											}
										}
									} else if (type == 2) {
										String localUrl = msg.getLocalurl();
										File file = new File(localUrl);
										if (file.exists()) {
											boolean res = file.delete();
											if (res) {
												VecDatabaseManager.getInstance().deletePathMessage(rtcSessionIdStr, msg);
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any exception, for example a null local path reaching new File, ends the
						// loop. The remaining records wait for the next call.
						e.printStackTrace();
						EMLog.e(TAG, "删除私有目录图片/视频/文件 失败 error = " + e.getMessage());
					}
				}
			});
		}
	}

	/** 下载文件， 内部调用
	 * @param message 要下载附件的消息
	 * */
	public void downloadAttachment(final Message message) {
		// Only bodies that extend EMFileMessageBody carry a remote and local URL to download
		// between; anything else is ignored.
		if (!(message.body() instanceof EMFileMessageBody)) {
			EMLog.d(TAG, "vec download file msg body is not FileMessageBody");
			return;
		}

		final EMFileMessageBody messageBody = (EMFileMessageBody) message.body();
		final String remoteUrl = messageBody.getRemoteUrl();
		final String localPath = messageBody.getLocalUrl();
		if (TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localPath)) {
			EMLog.d(TAG, "vec download file remoteUrl or localPath is empty");
			return;
		}

		// The data is written to a "tmp_" sibling first and renamed only on a 2xx reply. For
		// "/x/a.png" the download goes to "/x/tmp_a.png", so a half-written file never sits under
		// the real name.
		final File localFile = new File(localPath);
		final File tmpLocalFile = new File(localFile.getParent(), "tmp_" + localFile.getName());
		// The DOWNLOADING status is set on the caller's thread before the task is queued, so the
		// UI can show it right away.
		updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.DOWNLOADING, false);
		downloadThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				HttpRequestBuilder builder = new HttpClient(EMClient.getInstance().getContext()).get(remoteUrl);

				try {
					builder.to(tmpLocalFile, new ProgressListener() {

						@Override
						public void loadProgress(long progress) {
							// Progress values below 100 are forwarded; completion is reported
							// through onSuccess instead.
							if (message.messageStatusCallBack != null && progress < 100) {
								message.messageStatusCallBack.onProgress((int) progress, "progress");
							}
						}

					});

					HttpResponse response = builder.execute();
					// A null response reports an error and marks the download as failed.
					if(response == null) {
						tmpLocalFile.delete();
						updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.FAILED, false);
						updateMessageBody(message);
						if (message.messageStatusCallBack != null) {
							message.messageStatusCallBack.onError(403, "rfile download failed");
						}
						return;
					}

					int statusCode = response.getStatusCode();
					// Integer division accepts the whole 2xx range: 200 / 100 and 206 / 100 both
					// give 2, while 304 gives 3 and fails.
					if (statusCode / 100 == 2) {
						// The rename comes first, then the body status and database update, then
						// saveFilePath. That last step records the file so deleteFilePath can
						// remove it later.
						tmpLocalFile.renameTo(localFile);
						updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.SUCCESSED, false);
						updateMessageBody(message);
						saveFilePath(message);
						if (message.messageStatusCallBack != null) {
							message.messageStatusCallBack.onSuccess();
						}
					} else {
						updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.FAILED, false);
						updateMessageBody(message);
						if (message.messageStatusCallBack != null) {
							// Every failure reports code 403, whatever HTTP status the server
							// actually sent.
							message.messageStatusCallBack.onError(403, "file download failed");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.FAILED, false);
					updateMessageBody(message);
					if (message.messageStatusCallBack != null) {
						message.messageStatusCallBack.onError(403, "file download failed");
					}
				}
			}
		});
	}

	/**
	 * Picks the thumbnail or the full attachment download; parseMessage uses the thumbnail form
	 * for incoming images.
	 */
	void downloadAttachments(Message message, boolean isthumbnail) {
		if(isthumbnail) {
			downloadThumbnail(message);
		} else {
			downloadAttachment(message);
		}
	}

	/**
	 * 下载图片缩略图
	 *
	 * @param message
	 */
	public void downloadThumbnail(final Message message) {
		String temp_remoteUrl = "";
		String temp_localPath = "";

		// Images fetch their thumbnail from the full image URL with a thumbnail query flag, while
		// videos have a separate thumbnail URL.
		if(message.body() instanceof EMImageMessageBody) {
			EMImageMessageBody body = (EMImageMessageBody) message.body();
			temp_remoteUrl =  body.getRemoteUrl();
			temp_localPath = body.thumbnailLocalPath();
		} else if(message.body() instanceof EMVideoMessageBody) {
			EMVideoMessageBody body = (EMVideoMessageBody) message.body();
			temp_remoteUrl = body.getThumbnailUrl();
			temp_localPath = body.getLocalThumb();
		} else {
			EMLog.d(TAG, "download file msg body is not ImageMessageBody or EMVideoMessageBody");
			return;
		}

		final String remoteUrl = temp_remoteUrl;
		final String localPath = temp_localPath;


		if (TextUtils.isEmpty(remoteUrl) || TextUtils.isEmpty(localPath)) {
			EMLog.d(TAG, "download file remoteUrl or localPath is empty");
			return;
		}

		// Same temporary-file scheme as the full download: write to "tmp_" plus the name, and
		// rename only after a 2xx reply.
		final File localFile = new File(localPath);
		final File tmpLocalFile = new File(localFile.getParent(), "tmp_" + localFile.getName());
		updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.DOWNLOADING, true);
		downloadThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				HttpRequestBuilder builder = new HttpClient(EMClient.getInstance().getContext()).get(remoteUrl);
				// Asks the server for the reduced image on the same URL instead of the full file.
				builder.param("thumbnail", "true");

				try {
					builder.to(tmpLocalFile);
					HttpResponse response = builder.execute();
					// On a null response only the callback hears about it. The thumbnail status is
					// not changed here and stays DOWNLOADING.
					if(response == null) {
						if (message.messageStatusCallBack != null) {
							message.messageStatusCallBack.onError(403, "rfile download failed");
						}
						return;
					}

					int statusCode = response.getStatusCode();
					if (statusCode / 100 == 2) {
						tmpLocalFile.renameTo(localFile);
						// With the thumbnail flag, image bodies update their thumbnail status.
						// Video bodies fall into the default case of
						// updateMessageBodyDownloadStatus, so their status is left as it was.
						updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.SUCCESSED, true);
						updateMessageBody(message);
						saveFilePath(message);
						if (message.messageStatusCallBack != null) {
							message.messageStatusCallBack.onSuccess();
						}
					} else {
						updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.FAILED, true);
						updateMessageBody(message);
						if (message.messageStatusCallBack != null) {
							message.messageStatusCallBack.onError(403, "file download failed");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateMessageBodyDownloadStatus(message, EMFileMessageBody.EMDownloadStatus.FAILED, true);
					updateMessageBody(message);
					if (message.messageStatusCallBack != null) {
						message.messageStatusCallBack.onError(403, "file download failed");
					}
				}
			}
		});
	}


	/**
	 * obtain the current session id
	 *
	 * 获取当前会话id
	 * @return
	 *
	 */
	public String getRtcSessionId() {
		return mRtcSessionId;
	}

	/**
	 * Null is ignored, and a listener already in the list by equals is not added again, so each
	 * listener gets each event once.
	 */
	public void addMessageListener(MessageListener messageListener) {
		if (messageListener == null) {
			return;
		}

		if (!messageListeners.contains(messageListener)) {
			messageListeners.add(messageListener);
		}
	}

	/**
	 * remove
	 * @param messageListener
	 */
	public void removeMessageListener(MessageListener messageListener) {
		// Null is ignored; removing a listener that was never added does nothing.
		if (messageListener == null) {
			return;
		}
		messageListeners.remove(messageListener);
	}

	/**
	 * obtain the current vec conversation
	 * @return
	 */
	public VecConversation getVecConversation() {
		// Every call returns the same shared conversation, whichever session is bound.
		return VecConversation.getInstance();
	}

	/**
	 * True as soon as one command message carries the action "vecNewChatMsg". Messages with other
	 * body types are skipped.
	 */
	boolean isVecChatMessage(List<EMMessage> messages) {
		boolean isvec = false;
		for (EMMessage msg : messages) {
			if (msg.getBody() instanceof EMCmdMessageBody) {
				if ("vecNewChatMsg".equals(((EMCmdMessageBody) msg.getBody()).action())) {
					isvec = true;
					break;
				}
			}
		}
		return isvec;
	}
	/**
	 * Moves the matching messages out of the caller's list through the iterator and returns them.
	 * Every body is cast to EMCmdMessageBody, so the list must hold only command messages or a
	 * ClassCastException follows.
	 */
	List<EMMessage> getVecChatMessage(List<EMMessage> messages) {
		List<EMMessage> list = new ArrayList<EMMessage>();
		Iterator<EMMessage> iterator = messages.iterator();
		while(iterator.hasNext()) {
			EMMessage msg = iterator.next();
			if ("vecNewChatMsg".equals(((EMCmdMessageBody) msg.body).action())) {
				list.add(msg);
				iterator.remove();
			}
		}
		return list;
	}

	/**
	 * vec 新消息收到
	 * @param cmdMsgs
	 */
	void onVecChatCmdMessageNotify(List<EMMessage> cmdMsgs) {
		EMLog.e(TAG, "vec聊天消息通知 onVecChatCmdMessageNotify");
		// Holding the list's monitor during the loop keeps other threads from changing the list
		// mid-iteration.
		synchronized (messageListeners) {
			for (MessageListener listener : messageListeners) {
				listener.onNewChatMessageNotify();
			}
		}
	}

	public void parseMessage(String jsonV) {
		List<Message> msgList = new ArrayList<>();
		try {
            // HTML entities in the response are decoded before the JSON is parsed.
            JSONObject jsonValue = new JSONObject(HtmlUtil.htmlspecialchars_decode_END_NOQUOTES(jsonV));
			EMLog.e(TAG, "parseMessage jsonValue = " + jsonValue);
			EMLog.e(TAG, "parseMessage 当前用户名 = " + ChatClient.getInstance().currentUserName());
			String statusValue = jsonValue.optString("status", "");
			// A missing status becomes "" and, like any value other than a case-insensitive "OK",
			// ends the parse without publishing anything.
			if (!statusValue.equalsIgnoreCase("OK")) {
				return;
			}
			JSONArray entitiesArr = jsonValue.getJSONArray("entities");
			if (entitiesArr.length() == 0) {
				return;
			}

			for (int i = 0; i < entitiesArr.length(); i++) {
				JSONObject jsonEntity = entitiesArr.getJSONObject(i);
				// getJSONArray, getJSONObject and getString throw when a key is missing. That ends
				// the whole batch in the catch at the bottom: entities handled before it are
				// already in the database and are published from the catch.
				JSONArray bodies = jsonEntity.getJSONArray("bodies");
				JSONObject jsonExt = jsonEntity.getJSONObject("ext");
				JSONObject jsonWeichat = jsonExt.getJSONObject("weichat");
				// Only the first element of "bodies" is read; further bodies in one entity are
				// ignored.
				JSONObject jsonMsgBody = bodies.getJSONObject(0);
				String msgTypeStr = jsonMsgBody.getString("type");
				String fromNameStr = jsonEntity.optString("from");
				JSONObject jsonServiceSession = jsonWeichat.optJSONObject("service_session");
				String serviceSessionId = null;
				if (jsonServiceSession != null) {
					serviceSessionId = jsonServiceSession.optString("serviceSessionId");
				}
				// A JSON null read with getString arrives as the text "null", and it is mapped to
				// an empty agent name like an empty value.
				String agentUserName = jsonWeichat.getString("agentUsername");
				if (TextUtils.isEmpty(agentUserName)) {
					agentUserName = "";
				}
				if (agentUserName.equals("null")) {
					agentUserName = "";
				}
				// Server timestamps are in milliseconds and Message keeps seconds: 12345678
				// becomes 12345. A missing timestamp gives 0.
				long timestamp = jsonEntity.optLong("timestamp") / 1000;
				String msgId = jsonWeichat.getString("msgId");

				// 只处理对方发来且本地尚未保存的消息
				if (fromNameStr.equals(ChatClient.getInstance().currentUserName())) {
					continue;
				}
				synchronized (VecChatManager.class) {
					// Duplicates are detected by msgId together with the service session id; that
					// id is null when the entity has no service_session.
					boolean isExist = VecDatabaseManager.getInstance().isMessageExistedByExtMsgId(msgId, serviceSessionId);
					if (isExist) {
						EMLog.e(TAG, "asyncGetVecChatMessage isExist = true 跳过 json = " + jsonEntity);
						continue;
					}
				}

				//Text消息
				if (msgTypeStr.equalsIgnoreCase("txt")) {
					String msgValue = jsonMsgBody.getString("msg");

					final Message message = new Message(Message.Type.TXT);
					//手动构建message
					if (fromNameStr.equals(ChatClient.getInstance().currentUserName())) {
						message.setDirection(Message.Direct.SEND);
						message.setKefuReceived(false);
					} else {
						message.setDirection(Message.Direct.RECEIVE);
						message.setKefuReceived(true);
					}

					final EMTextMessageBody textMessageBody = new EMTextMessageBody(msgValue);
					message.setBody(textMessageBody);

					// The whole "ext" object becomes the message attributes, so "weichat" stays a
					// nested JSONObject that checkOfficialAccount can read.
					message.attributes = json2Map(jsonExt);
					message.setMsgId(msgId);
					message.setStatus(Message.Status.SUCCESS);
					message.setFrom(fromNameStr);
					message.setMessageTime(timestamp);
					message.setVecUserName(agentUserName);
					checkOfficialAccount(message);
					// Only entities with a service session id are stored, but the message is still
					// added to the published batch either way.
					if (!TextUtils.isEmpty(serviceSessionId)) {
						synchronized (VecChatManager.class) {
							VecDatabaseManager.getInstance().saveMessage(serviceSessionId, message);
						}
					}
					msgList.add(message);
				}
				// 图片消息
				else if (msgTypeStr.equalsIgnoreCase("img")) {
					String imgUrl = jsonMsgBody.getString("url");
					// Relative paths get the REST server prefixed; a URL starting with "http" is
					// used unchanged.
					if (!imgUrl.startsWith("http")) {
						imgUrl = ChatClient.getInstance().kefuRestServer() + jsonMsgBody.getString("url");
					}

					// Fallbacks when keys are missing: mediaId becomes the current milliseconds
					// and the filename becomes that id plus ".png".
					String mediaId = jsonMsgBody.has("mediaId") ? jsonMsgBody.getString("mediaId") : "" + System.currentTimeMillis();
					String fileName = jsonMsgBody.has("filename") ? jsonMsgBody.getString("filename") : "" + mediaId + ".png";
					// The local name gets a time and sender prefix, and slashes are flattened.
					// Sender "u1" and filename "a/b.png" at 1000 ms give "1000_u1_a_b.png", which
					// cannot reach outside the image directory.
					fileName = toLocalFileName(System.currentTimeMillis() + "_" + fromNameStr + "_" + fileName);

					String fileLocalPath = new File(PathUtil.getInstance().getImagePath(), fileName).getPath();

					// The thumbnail lives next to the image in the same directory, named with a
					// "thumb_" prefix.
					String thumbFilename = "thumb_" + fileName;
					String thumbLocalPath = new File(PathUtil.getInstance().getImagePath(), thumbFilename).getPath();

					final Message outgoingM = new Message(Message.Type.IMAGE);
					if (fromNameStr.equals(ChatClient.getInstance().currentUserName())) {
						outgoingM.setDirection(Message.Direct.SEND);
						outgoingM.setKefuReceived(false);
					} else {
						outgoingM.setDirection(Message.Direct.RECEIVE);
						outgoingM.setKefuReceived(true);
					}
					outgoingM.setFrom(fromNameStr);

					Uri uri = UriUtils.getLocalUriFromString(fileLocalPath);
					Uri thumbuUri = UriUtils.getLocalUriFromString(thumbLocalPath);
					// An unusable path is replaced by an empty Uri so the body is never built with
					// a null image uri.
					if (uri == null) {
						uri = Uri.parse("");
					}
					EMImageMessageBody body = new EMImageMessageBody(uri,
                            thumbuUri);
					body.setRemoteUrl(imgUrl);
					body.setFileName(fileName);

                // The thumbnail URL is set only when "thumb" is present: its value if non-empty,
                // otherwise the full image URL. A "thumb" value is used as given, without the
                // server prefix.
                if (jsonMsgBody.has("thumb")) {
                    String thumbUrl = jsonMsgBody.getString("thumb");
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        imgUrl = thumbUrl;
                    }
					body.setThumbnailUrl(imgUrl);
				}

				if (jsonMsgBody.has("secret")) {
					body.setSecret(jsonMsgBody.getString("secret"));
				}
				if (jsonMsgBody.has("thumb_secret")) {
					body.setThumbnailSecret(jsonMsgBody.getString("thumb_secret"));
				}
					// Height is read only when a width key exists. JSON nulls become 0, and a size
					// object without width gives 0 x 0.
					if (jsonMsgBody.has("size")) {
						JSONObject sizeObj = jsonMsgBody.getJSONObject("size");
						int w = 0;
						int h = 0;
						if (sizeObj.has("width")) {
							w = sizeObj.isNull("width") ? 0
									: sizeObj.getInt("width");
							h = sizeObj.isNull("height") ? 0
									: sizeObj.getInt("height");
						}
						body.setSize(w, h);
					}
					outgoingM.setBody(body);

					outgoingM.attributes = json2Map(jsonExt);
					outgoingM.setMsgId(msgId);
					outgoingM.setStatus(Message.Status.SUCCESS);
					outgoingM.setMessageTime(timestamp);
					outgoingM.setVecUserName(agentUserName);
					checkOfficialAccount(outgoingM);
                    // The thumbnail download starts on the pool before the message is saved or
                    // published. Listeners may therefore receive the message before its thumbnail
                    // file exists.
                    ChatClient.getInstance().vecChatManager().downloadAttachments(outgoingM ,true);
					if (!TextUtils.isEmpty(serviceSessionId)) {
						synchronized (VecChatManager.class) {
							VecDatabaseManager.getInstance().saveMessage(serviceSessionId, outgoingM);
						}
					}

					msgList.add(outgoingM);
				}
				// 文件消息
                else if (msgTypeStr.equalsIgnoreCase("file")) {
                    // An empty or "null" url falls back to "localurl". A relative result such as
                    // "/files/x" gets the REST server prefixed.
                    String fileUrl = jsonMsgBody.optString("url");
                    if (TextUtils.isEmpty(fileUrl) || fileUrl.equals("null")) {
                        fileUrl = jsonMsgBody.optString("localurl");
                    }
                    if (!fileUrl.startsWith("http")) {
                        fileUrl = ChatClient.getInstance().kefuRestServer() + fileUrl;
                    }
					String fileName = jsonMsgBody.optString("filename");
					if (!TextUtils.isEmpty(fileName)) {
						// Percent-escapes in the name are decoded, so "a%20b.pdf" becomes "a
						// b.pdf", before the time and sender prefix is added.
						fileName = URLDecoder.decode(fileName);
					}
					long fileLength = 0;
					if (jsonMsgBody.has("file_length")) {
						fileLength = jsonMsgBody.getLong("file_length");
					}

					// Without a filename the local name ends in the separator, for example
					// "1000_u1_".
					fileName = toLocalFileName(System.currentTimeMillis() + "_" + fromNameStr + "_" + fileName);

					String fileLocalPath = new File(PathUtil.getInstance().getFilePath(), fileName).getPath();
					Uri uri = UriUtils.getLocalUriFromString(fileLocalPath);
					final Message fileMsg = new Message(Message.Type.FILE);
					if (fromNameStr.equals(ChatClient.getInstance().currentUserName())) {
						fileMsg.setDirection(Message.Direct.SEND);
						fileMsg.setKefuReceived(false);
					} else {
						fileMsg.setDirection(Message.Direct.RECEIVE);
						fileMsg.setKefuReceived(true);
					}
					fileMsg.setFrom(fromNameStr);

					EMNormalFileMessageBody body = new EMNormalFileMessageBody(fileUrl, fileUrl);
					// Without a Uri the plain path is stored, so the body always has a local
					// location to download into.
					if (uri == null) {
						body.setLocalUrl(fileLocalPath);
					} else {
						body.setLocalUrl(uri);
					}
					body.setFileLength(fileLength);
					body.setFileName(fileName);

					if (jsonMsgBody.has("secret")) {
						body.setSecret(jsonMsgBody.getString("secret"));
					}

					fileMsg.setBody(body);

					fileMsg.attributes = json2Map(jsonExt);
					fileMsg.setMsgId(msgId);
					fileMsg.setStatus(Message.Status.SUCCESS);
					fileMsg.setMessageTime(timestamp);
					fileMsg.setVecUserName(agentUserName);

					checkOfficialAccount(fileMsg);
					if (!TextUtils.isEmpty(serviceSessionId)) {
						synchronized (VecChatManager.class) {
							VecDatabaseManager.getInstance().saveMessage(serviceSessionId, fileMsg);
						}
					}
					msgList.add(fileMsg);
				}// Video消息
				else if (msgTypeStr.equalsIgnoreCase("video")) {

					String fileUrl = jsonMsgBody.optString("url");
					if (TextUtils.isEmpty(fileUrl) || fileUrl.equals("null")) {
						fileUrl = jsonMsgBody.optString("localurl");
					}
					if (!fileUrl.startsWith("http")) {
						fileUrl = ChatClient.getInstance().kefuRestServer() + fileUrl;
					}
					// Unlike the file branch, a video entity without "filename" throws here and
					// ends the rest of the batch.
					String fileName = jsonMsgBody.getString("filename");

					fileName = toLocalFileName(System.currentTimeMillis() + "_" + fromNameStr + "_" + fileName);
					// Video files and their thumbnails are stored in the image directory, not the
					// file directory.
					String fileLocalPath = new File(PathUtil.getInstance().getImagePath(), fileName).getPath();

					String thumbFilename = "thumb_" + fileName;
					String thumbLocalPath = new File(PathUtil.getInstance().getImagePath(), thumbFilename).getPath();

					final Message videoM = new Message(Message.Type.VIDEO);
					if (fromNameStr.equals(ChatClient.getInstance().currentUserName())) {
						videoM.setDirection(Message.Direct.SEND);
						videoM.setKefuReceived(false);
					} else {
						videoM.setDirection(Message.Direct.RECEIVE);
						videoM.setKefuReceived(true);
					}
					videoM.setFrom(fromNameStr);

					Uri uri = UriUtils.getLocalUriFromString(fileLocalPath);
					// After this substitution uri is never null, so the Uri overload of
					// setLocalUrl below is the one that runs.
					if (uri == null) {
						uri = Uri.parse("");
					}
					int length = 0;
					if (jsonMsgBody.has("length")) {
						length = jsonMsgBody.getInt("length");
					}
					EMVideoMessageBody body = new EMVideoMessageBody(fileName, fileUrl, thumbLocalPath, length);
					body.setRemoteUrl(fileUrl);
					body.setFileName(fileName);
					if (uri == null) {
						body.setLocalUrl(fileLocalPath);
					} else {
						body.setLocalUrl(uri);
					}
					if (jsonMsgBody.has("thumb")) {
						String thumbUrl = jsonMsgBody.getString("thumb");
						// A relative thumbnail path gets the server prefix. A missing "thumb"
						// leaves an empty thumbnail URL, which downloadThumbnail treats as nothing
						// to fetch.
						if (!thumbUrl.startsWith("http")) {
							thumbUrl = ChatClient.getInstance().kefuRestServer() + thumbUrl;
						}
						if (TextUtils.isEmpty(thumbUrl)) {
							thumbUrl = "";
						}
						body.setThumbnailUrl(thumbUrl);
					} else {
						body.setThumbnailUrl("");
					}


					if (jsonMsgBody.has("secret")) {
						body.setSecret(jsonMsgBody.getString("secret"));
					}
					if (jsonMsgBody.has("thumb_secret")) {
						body.setThumbnailSecret(jsonMsgBody.getString("thumb_secret"));
					}

					videoM.setBody(body);

					videoM.attributes = json2Map(jsonExt);
					videoM.setMsgId(msgId);
					videoM.setStatus(Message.Status.SUCCESS);
					videoM.setMessageTime(timestamp);
					videoM.setVecUserName(agentUserName);

					checkOfficialAccount(videoM);
					if (!TextUtils.isEmpty(serviceSessionId)) {
						synchronized (VecChatManager.class) {
							VecDatabaseManager.getInstance().saveMessage(serviceSessionId, videoM);
						}
					}
					msgList.add(videoM);
				} else {
					// Unknown body types are only logged: not saved, not published, and no
					// exception is thrown.
					EMLog.e(TAG, "vec jsonMsgBody-else:" + jsonMsgBody.toString());
				}
			}
			if (msgList.size() <= 0) {
				return;
			}
			// Listeners receive the batch in the reverse of server order: entities [A, B, C]
			// arrive as [C, B, A].
			Collections.reverse(msgList);
			publishNewMessage(msgList);//新消息通知

		} catch (JSONException j) {
			j.printStackTrace();
			EMLog.e(TAG, "jsonError:" + Log.getStackTraceString(j));
			EMLog.e(TAG, "jsonError value:" + jsonV);
			// Messages built before the JSON error were already saved, so they are still
			// published, in the same reversed order.
			if (msgList.size() > 0) {
				Collections.reverse(msgList);
				publishNewMessage(msgList);
			}
		}

	}

	/**
	 * 新消息
	 *
	 * @param messages 消息列表 <br/>(Message list)
	 */
	void publishNewMessage(List<Message> messages) {
		// Only an open conversation receives the batch. All listeners are told either way, under
		// the list's monitor; a listener must not add or remove listeners on the same thread
		// inside onMessage, or the loop's iterator fails.
		if (VecConversation.getInstance().mIsOpen) VecConversation.getInstance().addMessageToList(messages);
		synchronized (messageListeners) {
			for(MessageListener listener:messageListeners){
				listener.onMessage(messages);
			}
		}
	}

	private static String toLocalFileName(String name) {
		// Both separators become underscores, so a server-supplied name stays a single path
		// segment.
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * 转换json字符串为Map
	 * @param ext
	 * @return
	 */
	private static Hashtable<String, Object> json2Map(JSONObject ext) {
		// Each top-level key is copied with its raw JSON value, so nested objects stay JSONObject
		// instances. On a JSONException the method returns null.
		try {
			Iterator<String> iterator = ext.keys();
			Hashtable<String, Object> attrMap = new Hashtable<String, Object>();
			while (iterator.hasNext()) {
				String key = iterator.next();
				attrMap.put(key, ext.get(key));
			}
			return attrMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	// 非系统公众号消息，在发送方后追加公众号id
	private static void checkOfficialAccount(Message msg) {
		// For official_account_id "oa9" with any type other than "SYSTEM", sender "agent1" becomes
		// "agent1#|oa9". A missing or malformed field is swallowed and leaves the sender
		// unchanged.
		try {
            JSONObject extObj = msg.getJSONObjectAttribute("weichat");
            if (extObj != null && extObj.has("official_account")) {
				JSONObject official_account = extObj.getJSONObject("official_account");
				String official_account_id = official_account.getString("official_account_id");
				String type = official_account.getString("type");
				if (!TextUtils.isEmpty(official_account_id) && !type.equals("SYSTEM")) {
					msg.setFrom(msg.from() + "#|" + official_account_id);
				}
			}
		} catch (Exception e) {
		}
	}


	/**
	 * 使用已绑定的会话id发送消息
	 * @param visitUser     当前接入人信息 <br/>(Current access information)
	 * @param message 消息对象信息
	 */
	public void sendMessage(String visitUser, Message message) {
		// The session comes from the instance ChatClient returns, not necessarily this one. An
		// unbound session throws immediately, while errors inside the send are only logged.
		String rtcSessionId = ChatClient.getInstance().vecChatManager().mRtcSessionId;
		if (TextUtils.isEmpty(rtcSessionId)) {
			throw new RuntimeException("请先调用ChatClient.getInstance().vecChatManager().bindVecChat()绑定聊天页面！");
		}
		try {
			sendMessage(rtcSessionId, visitUser, message, true, null);
		} catch (Exception e) {
			e.printStackTrace();
			EMLog.e(TAG, "sendMessage error = " + e.getMessage());
		}
	}

	/**
	 * @param message 消息对象信息
	 * @param rtcSessionId    会话id
	 * @param visitUser     当前接入人信息 <br/>(Current access information)
	 */
	public void sendMessage(String rtcSessionId, String visitUser, Message message) {
		// An empty visitor id throws before the try block, so the caller sees that exception;
		// later errors are caught and logged.
		if (TextUtils.isEmpty(visitUser)) {
			throw new RuntimeException("vec sendMessage 参数 visitorId 不能为空！");
		}
		try {
			sendMessage(rtcSessionId, visitUser, message, true, null);
		} catch (Exception e) {
			e.printStackTrace();
			EMLog.e(TAG, "sendMessage error = " + e.getMessage());
		}
	}

	/**
	 * @param message 消息对象信息
	 * @param rtcSessionId    会话id
	 * @param visitUser     当前接入人信息 <br/>(Current access information)
	 */
	public void sendMessage(String rtcSessionId, String visitUser, Message message, Callback callback) {
		// Same checks as the overload above, with the Callback passed through to the REST result.
		if (TextUtils.isEmpty(visitUser)) {
			throw new RuntimeException("vec sendMessage 参数 visitorId 不能为空！");
		}
		try {
			sendMessage(rtcSessionId, visitUser, message, true, callback);
		} catch (Exception e) {
			e.printStackTrace();
			EMLog.e(TAG, "sendMessage error = " + e.getMessage());
		}
	}

	/**
	 * 发送消息
	 * @param message 消息对象信息
	 * @param rtcSessionId    会话id
	 * @param visitUser     当前接入人信息
	 *
	 * @param saveToDb    是否立即存储当前消息
	 *
	 */
	private void sendMessage(final String rtcSessionId, final String visitUser
			, Message message, final boolean saveToDb, final Callback callback) {

		// Send time is stamped in seconds, like the timestamps parseMessage produces.
		message.setMessageTime(System.currentTimeMillis() / 1000);
		String name = AgoraMessage.newAgoraMessage().getNickname();
		message.setVecUserName(name);
		AgoraMessage.newAgoraMessage().addVisitorInfoToMessage(message);

		// A missing id gets a random UUID. It is copied into the ext "msgId", the same key
		// parseMessage uses to skip duplicates.
		if (message.messageId() == null)
			message.setMsgId(UUID.randomUUID().toString());// set for ack

		JSONObject extObj;
		try {
			// A missing or unreadable "weichat" attribute falls back to a new object, so the ack
			// ids can always be written.
			extObj = message.getJSONObjectAttribute("weichat");
		} catch (Exception e) {
			extObj = null;
		}
		if (extObj == null)
			extObj = new JSONObject();

		try {
			if (ChatClient.getInstance().hasSecondChannel) {
				extObj.put(SEND_EXT_MSG_ID_FOR_ACK, message.messageId());
			}
			extObj.put("msgId", message.messageId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The ext is written back before the body and login checks, so even a rejected message
		// already carries the ids.
		message.setAttribute("weichat", extObj);
		EMMessageBody body = message.body();
		if(body == null) {
			EMLog.e(TAG, "messagebody is nulll");
			if(callback != null) {
				callback.onError(1, "body is null");
			}
			if(message.messageStatusCallBack != null) {
				message.messageStatusCallBack.onError(1, "body is null");
			}
			return;
		}

		String currentUserName = ChatClient.getInstance().currentUserName();
		// Without a logged-in user the send stops before any database write or listener call.
		if(TextUtils.isEmpty(currentUserName)) {
			EMLog.e(TAG, "sendMessage vec currentUserName is empty");

			if(callback != null) {
				callback.onError(1, "please login before");
			}
			if(message.messageStatusCallBack != null) {
				message.messageStatusCallBack.onError(1, "please login before");
			}

			return;
		}
		message.setFrom(currentUserName);


		//Text消息长度判断
		if(message.getType() == Message.Type.TXT) {
			EMTextMessageBody txtBody = (EMTextMessageBody) body;
			// 1500 characters pass and 1501 fail with code 502. The status is not changed and
			// nothing is stored.
			if(txtBody.getMessage() != null && txtBody.getMessage().length() > 1500) {
				if(callback != null) {
					callback.onError(502, "text message length could not more than 1500");
				}
				if(message.messageStatusCallBack != null) {
					message.messageStatusCallBack.onError(502, "text message length could not more than 1500");
				}

				return;
			}
		}
		// Image failures here set FAIL and reach only the Callback; messageStatusCallBack is not
		// called on this path.
		if (message.getType() == Message.Type.IMAGE) {
			EMImageMessageBody imgBody = (EMImageMessageBody) message.body();
			if (imgBody == null) {
				message.setStatus(Message.Status.FAIL);
				if (callback != null){
					callback.onError(1, "Message body cannot be null");
				}

				return;
			}

			Uri uri = imgBody.getLocalUri();
			if (!UriUtils.isFileExistByUri(EMClient.getInstance().getContext(), uri)) {
				message.setStatus(Message.Status.FAIL);
				if (callback != null) {
					callback.onError(401, "File not exists or can not be read");
				}

				return;
			}
			// compress image
			String path = uri.toString();
			// Unless the original is requested, the image is scaled. When a new path comes back,
			// an original of length 0 fails; otherwise the body's local URL switches to the scaled
			// copy.
			if (!imgBody.isSendOriginalImage()) {
				String imagePath = ImageUtils.getScaledImageByUri(EMClient.getInstance().getContext(), path);
				if (!imagePath.equals(path)) {
					long originalFileLength = ImageUtils.getFileLength(EMClient.getInstance().getContext(), path);
					if (originalFileLength == 0) {
						EMLog.d(TAG, "original image size:" + originalFileLength);
						message.setStatus(Message.Status.FAIL);
						if (callback != null) {
							callback.onError(401,
									"original image size is 0");
						}

						return;
					}

					imgBody.setLocalUrl(UriUtils.getLocalUriFromString(imagePath));
					path = imagePath;
				}
			}
			// Thumbnail dimensions come from decoding the thumbnail file's bounds, and only when
			// its URL resolves to a file path.
			String tempPath =  UriUtils.getFilePath(EMClient.getInstance().getContext(), imgBody.getThumbnailUrl());
			if (!TextUtils.isEmpty(tempPath)) {
				BitmapFactory.Options options = ImageUtils.getBitmapOptions(tempPath);
				imgBody.setThumbnailSize(options.outWidth, options.outHeight);
			}
			// The file name is taken from the path actually sent, which is the scaled copy when
			// scaling happened.
			imgBody.setFileName(ImageUtils.getFilename(EMClient.getInstance().getContext(), path));
		}
		message.setStatus(Message.Status.INPROGRESS);

		// All public overloads pass true. CMD messages are never stored, and rows are keyed by the
		// rtc session id rather than the service session id parseMessage uses.
		if (saveToDb && message.getType() != Message.Type.CMD) {
			synchronized (VecChatManager.class) {
				VecDatabaseManager.getInstance().saveMessage(rtcSessionId, message);
				VecChatManager.getInstance().getVecConversation().addMessage(message);
			}
		}

		EMLog.e(TAG, "send vecChat message isLoggedInBefore() = " + ChatClient.getInstance().isLoggedInBefore());
		// Listeners hear onMessageSent while the status is still INPROGRESS, before the REST
		// request is made.
		notifyMessageSent();
		this.sendRESTMessage(false, rtcSessionId, visitUser, message, callback);
		CountDownUtils.getInstance().sendBroadcast();
	}

	/**
	 * 重发消息
	 * @param message 消息对象信息
	 * @param rtcSessionId    会话id
	 * @param visitUser     当前接入人信息
	 * @param callback          重发消息回调信息
	 *
	 */
	public void resendMessage(String rtcSessionId, String visitUser, Message message, EMCallBack callback){
		// update message state and time
		message.setStatus(Message.Status.INPROGRESS);
		// A resend refreshes time and nickname but keeps the existing message id. Visitor info,
		// ack ids and the login check from sendMessage are not applied again.
		message.setMessageTime(System.currentTimeMillis() / 1000);
		message.setVecUserName(AgoraMessage.newAgoraMessage().getNickname());
		if (message.getType() == Message.Type.IMAGE) {
			EMImageMessageBody imgBody = (EMImageMessageBody) message.body();

			if (imgBody == null) {
				message.setStatus(Message.Status.FAIL);
				if (callback != null){
					callback.onError(1, "Message body cannot be null");
				}

				return;
			}
			Uri uri = imgBody.getLocalUri();
			if (!UriUtils.isFileExistByUri(EMClient.getInstance().getContext(), uri)) {
				message.setStatus(Message.Status.FAIL);
				if (callback != null) {
					callback.onError(401, "File not exists or can not be read");
				}

				return;
			}
			// compress image
			String path = uri.toString();
			// Same scaling rule as the first send: keep the original when requested, otherwise
			// fail on a zero-length original or switch to the scaled copy.
			if (!imgBody.isSendOriginalImage()) {
				String imagePath = ImageUtils.getScaledImageByUri(EMClient.getInstance().getContext(), path);
				if (!imagePath.equals(path)) {
					long originalFileLength = ImageUtils.getFileLength(EMClient.getInstance().getContext(), path);
					ImageUtils.getFileLength(EMClient.getInstance().getContext(), imagePath);
					if (originalFileLength == 0) {
						EMLog.d(TAG, "original image size:" + originalFileLength);
						message.setStatus(Message.Status.FAIL);
						if (callback != null) {
							callback.onError(401,
									"original image size is 0");
						}

						return;
					}

					imgBody.setLocalUrl(UriUtils.getLocalUriFromString(imagePath));
					path = imagePath;
				}
			}
			String tempPath =  UriUtils.getFilePath(EMClient.getInstance().getContext(), imgBody.getThumbnailUrl());
			if (!TextUtils.isEmpty(tempPath)) {
				BitmapFactory.Options options = ImageUtils.getBitmapOptions(tempPath);
				imgBody.setThumbnailSize(options.outWidth, options.outHeight);
			}
			imgBody.setFileName(ImageUtils.getFilename(EMClient.getInstance().getContext(), path));
		}
            // A resend updates the stored row's state and time instead of inserting a new one.
            if (message.getType() != Message.Type.CMD) {
                synchronized (VecChatManager.class) {
                    VecDatabaseManager.getInstance().updateMessageStateAndTime(rtcSessionId, message);
                }
			}
			EMLog.e(TAG, "send vecChat message isLoggedInBefore() = " + ChatClient.getInstance().isLoggedInBefore());
			notifyMessageSent();
			// The true flag tells the REST client this is a resend.
			this.sendRESTMessage(true, rtcSessionId, visitUser, message, callback);
			CountDownUtils.getInstance().sendBroadcast();
	}

	/**
	 * 重发消息
	 * @param message 消息对象信息
	 * @param rtcSessionId    会话id
	 * @param visitUser     当前接入人信息
	 */
	public void resendMessage(String rtcSessionId, String visitUser, Message message){
		try {
			// The callback is null, and exceptions are logged rather than thrown to the caller.
			resendMessage(rtcSessionId, visitUser, message, null);
			EMLog.e(TAG, "vec聊天 重发消息 resendMessage messageId = " + message.messageId());
		} catch (Exception e){
			e.printStackTrace();
			EMLog.e(TAG, "resendMessage error = " + e.getMessage());
		}

	}

	/**
	 * restful 发送消息
	 *
	 * @param isResend		是否为重发
	 * @param rtcSessionId		会话id
	 * @param visitUser 	当前接入人信息
	 * @param message 		消息对象信息
	 * @param callback 		回调
	 *
	 */
	private void sendRESTMessage(boolean isResend, final String rtcSessionId, String visitUser, final Message message, final EMCallBack callback) {
		EMLog.e(TAG, "vec sendRESTMessage type = " + message.getType());
		// On either outcome the status is set and saved first; then messageStatusCallBack and then
		// the caller's callback are told. Progress reports are ignored.
		KefuHttpClient.sendVecMessageByKefuRest(isResend, rtcSessionId, visitUser, message, new EMCallBack(){
			@Override
			public void onSuccess() {
				EMLog.e(TAG, "vec sendRESTMessage onSuccess");
				message.setStatus(Message.Status.SUCCESS);
				updateMessageState(rtcSessionId, message);
				if (message.messageStatusCallBack != null) {
					message.messageStatusCallBack.onSuccess();
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String error) {
				EMLog.e(TAG, "vec send kefu message:" + error);
				message.setStatus(Message.Status.FAIL);
				updateMessageState(rtcSessionId, message);

				if (message.messageStatusCallBack != null) {
					message.messageStatusCallBack.onError(code, error);
				}
				if(callback != null) {
					callback.onError(code, error);
				}
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			}
		});
	}

	private void notifyMessageSent() {
		// Called under the list's monitor, like the other listener loops.
		synchronized (messageListeners) {
			for (MessageListener listener : messageListeners) {
				listener.onMessageSent();
			}
		}
	}

	private void saveFilePath(Message msg) {
		// Uses the session bound when the download finishes; after unbindVecChat that id is null.
		VecDatabaseManager.getInstance().saveVecPathMessage(mRtcSessionId, msg);
	}

	private void updateMessageBodyDownloadStatus(Message msg, EMFileMessageBody.EMDownloadStatus status, boolean isThumbNail) {
		// IMAGE updates the thumbnail or full status depending on the flag. VOICE and FILE set the
		// one file status, and every other type, including VIDEO, is left unchanged.
		switch (msg.getType()) {
			case IMAGE:
				EMImageMessageBody imgBody = (EMImageMessageBody) msg.body();
				if (isThumbNail) {
					imgBody.setThumbnailDownloadStatus(status);
				} else {
					imgBody.setDownloadStatus(status);
				}
				break;
			case VOICE:
			case FILE:
				EMFileMessageBody fileBody = (EMFileMessageBody) msg.body();
				fileBody.setDownloadStatus(status);
				break;
			default:
				break;
		}
	}

	private void updateMessageState(String rtcSessionId, Message msg) {
		VecDatabaseManager.getInstance().updateMessageState(rtcSessionId, msg);
	}

	public boolean updateMessageBody(Message msg) {
		// Writes through KefuDBManager, a different store from the VecDatabaseManager used for
		// saving and state updates, and returns its result.
		return KefuDBManager.getInstance().updateVecMessageBody(msg);
	}

	/**
	 * 解绑当前访客聊天信息
	 *
	 */
	public void unbindVecChat() {
		EMLog.e(TAG, "unbindVecChat mImServiceNum = null");
		// After this the no-argument sendMessage throws until bindVecChat is called again.
		getVecConversation().clear();
		mImServiceNum = null;
		mRtcSessionId = null;
	}

}
