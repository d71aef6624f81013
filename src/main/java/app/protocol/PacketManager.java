/*
 * Routes packet strings passed to send() either straight to the state callback (OTA mode) or into
 * the shared PacketBuffer, whose listener init() sets to that same callback. The callback forwards
 * each raw string to BleMessageHub with code 1001, parses it with PacketParser, and forwards the
 * resulting DeviceResponse with code 1000. Around parsing it can send an extra pen-up dot, either
 * at once after an FFFE page packet or 200 ms after the latest dot packet, in both cases only
 * while PacketState.penDown is false. The private constructor runs init(), which creates the
 * handler thread, the send looper and the hub, and release() tears them down.
 */
package app.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.ble.BleMessageHub;
import app.log.Logger;
import com.sprsoft.blesdk.model.DeviceResponse;
import app.model.PacketLength;
import app.packet.PacketBuffer;
import app.packet.StackedPacketLooper;
import app.pen.PacketState;
import app.pen.PenListener;
import app.pen.StateListener;
import app.pen.parse.DotParser;
import app.util.SpeedMonitor;

/**
 * PacketManager：协议数据包管理
 *
 */
public class PacketManager {

	private static final String TAG = PacketManager.class.getSimpleName();
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built manager.
	 * release() clears it, so the next getInstance() constructs and initialises a new one.
	 */
	private static volatile PacketManager instance = null;
	public interface DataListener { void onData(String data); }
	// ---------- 成员 ----------
	private DataListener listener;
	private StackedPacketLooper sendThread = null;
	private BleMessageHub connection = null;
	private SpeedMonitor meter = null;
	private volatile WorkMode mode = WorkMode.NORMAL;
	private PacketLength packetLength = PacketLength.LEN_10;
	private static final int MAX_DELAY_MS = 1000;
	/**
	 * Quiet period after the latest dot packet before the delayed pen-up fires; each new dot
	 * packet restarts this period.
	 */
	private static final int MAKEUP_DELAY_MS = 200;  // 补点延迟时间
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	public enum WorkMode { NORMAL, OTA, OFFLINE }

	// ---------- 构造&单例 ----------
	private PacketManager() {
		init();
	}

	public static PacketManager getInstance() {
		if (instance == null) {
			synchronized (PacketManager.class) {
				if (instance == null) {
					instance = new PacketManager();
				}
			}
		}
		return instance;
	}

	private void startHandler() {
		handlerThread = new HandlerThread("dot_up_makeup");
		handlerThread.start();

		handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// 1000: 延迟补点消息
				if (msg.what == 1000) {
					if (!PacketState.penDown) {
						sendMakeupDotUp();
					}
				}
				return false;
			}
		});
	}

	/**
	 * 处理解析后的数据包,触发补点
	 */
	private void handleParsedPacket(DeviceResponse data) {
		// Action 1002 (an FFFE packet) sends the pen-up at once, while action 1003 (dot packets)
		// only re-arms the timer. Example: dots at 0, 80 and 150 ms each cancel and repost message
		// 1000, so it fires once near 350 ms, and the handler sends a pen-up only if penDown is
		// still false at that point.
		if (data.getAction() == 1002) {
			if (!PacketState.penDown) {
				sendMakeupDotUp();
			}
		} else if (data.getAction() == 1003) {
			handler.removeMessages(1000);
			Message msg = handler.obtainMessage();
			msg.what = 1000;
			handler.sendMessageDelayed(msg, MAKEUP_DELAY_MS);
		}
	}

	private void sendMakeupDotUp() {
		DeviceResponse dot = new DeviceResponse();
		dot.setPacket(DotParser.createPenUp());
		dot.setAction(1003);
		connection.sendMessage(1000, dot);
		Logger.getInstance().debug("-----makeupDotUp--补点---");
		// While penDown stays true, both the immediate path and the delayed path skip sending
		// another pen-up.
		PacketState.penDown = true;
	}

	/**
	 * For each packet string the raw text goes out first (code 1001), then any pen-up, then the
	 * parsed response (code 1000). So for an FFFE packet, the pen-up reaches receivers before the
	 * page packet itself.
	 */
	private StateListener callback = new StateListener() {
		@Override
		public void onStateChanged(String content, boolean isMakeup) {
			if (isMakeup && sendThread != null) {
				sendThread.reset();
			}
			connection.sendMessage(1001, content);
			// Parse data, and send to upper device
			DeviceResponse data = PacketParser.parse(content);
			if (1003 == data.getAction() || 1002 == data
					.getAction()) {
				handleParsedPacket(data);
			}
			connection.sendMessage(1000, data);
			Logger.getInstance().debug("--- revice formatted data:" + data.getPacket());
		}
	};

	// ---------- 对外方法 ----------
	public void sendString(String chars) {
		connection.sendMessage(8, chars);
	}

	public void releaseMeter() {
		if (meter != null) {
			meter.stop();
			meter = null;
		}
	}

	public void startMeter() {
		meter = SpeedMonitor.getInstance();
		meter.start();
	}

	public WorkMode getMode() {
		return mode;
	}

	public void init() {
		startHandler();
		connection = BleMessageHub.getInstance();
		sendThread = new StackedPacketLooper();
		sendThread.start();
		// 设置笔状态监听器,处理接收到的数据包
		PacketBuffer.getInstance().setListener(callback);
	}

	/**
	 * 发送数据
	 *
	 * @param content 要发送的内容
	 */
	public void send(String content) {
		if (listener != null) listener.onData(content);
		// OTA packets bypass PacketBuffer and are parsed at once on the caller's thread, with
		// isMakeup false.
		if (mode == WorkMode.OTA) {
			callback.onStateChanged(content, false);
		} else {
			PacketBuffer.getInstance().appendPacket(content);
		}
		if (meter != null) {
			meter.addBytes(content.length());
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Clearing instance before teardown means a later getInstance() builds a fresh manager,
		// whose constructor calls init() again.
		instance = null;

		if (this.connection != null) {
			this.connection.release();
			this.connection = null;
		}
		if (handlerThread != null) {
			handlerThread.quitSafely();
			handlerThread = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (this.sendThread != null) {
			this.sendThread.setRunning(false);
			this.sendThread = null;
		}
		PacketBuffer.getInstance().clearBuffer();
	}

	public void setUiHandler(Handler h) {
		connection.setHandler(h);
	}

	public void addListener(PenListener listener) {
		connection.setListener(listener);
	}

	public void setMode(WorkMode mode) {this.mode = mode;}

	/**
	 * PacketLength.fromValue returning null means an unrecognised value, which is ignored; the
	 * previous length stays, starting as LEN_10.
	 */
	public void setPacketLength(int len) {
		PacketLength pl = PacketLength.fromValue(len);
		if (pl == null) return;
		this.packetLength = pl;
	}
	public void setListener(DataListener l){ this.listener = l; }
}
