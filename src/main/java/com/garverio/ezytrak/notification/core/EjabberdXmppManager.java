/*
 * Keeps a single process-wide XMPP link for push notifications and reports its health to the rest
 * of the app. doLogin builds the connection settings once, connects, logs in with the device id as
 * both user name and password, registers that account when login fails, and then sends presence.
 * Incoming chat messages and packets go to NotificationManager, and ping requests are answered.
 * Each connection event sets isXMPPDisconnected and broadcasts it, so another part of the app can
 * decide whether to pull notifications instead. A separate timer runs NotificationPullTimerTask on
 * a fixed schedule.
 */
package com.garverio.ezytrak.notification.core;

import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.networkconnector.XMPPSSLSocketFactory;
import com.garverio.ezytrak.notification.pull.NotificationPullTimerTask;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.Timer;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;

public class EjabberdXmppManager implements MessageListener,ConnectionListener, PacketListener {

	private static final String TAG = EjabberdXmppManager.class.getSimpleName();
	private Timer mTimer;
	private NotificationPullTimerTask mNotificationPullTimerTask;
	/**
	 * Lazily created by getInstance and shared by all callers.
	 */
	private static EjabberdXmppManager xmppManager;
	/**
	 * Static and public, so the connection outlives the manager and other code can reach it;
	 * initialize reuses it rather than building a new one.
	 */
	public static XMPPConnection connection;
	static {
		try {
			// Loads these Smack classes early so their static setup runs before any connection is
			// built; a failure is only logged.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
			Class.forName(ServiceDiscoveryManager.class.getName());
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					ex.getMessage());
		}
	}
	public static ConnectionConfiguration config;

    private EjabberdXmppManager() {}

	/**
	 * Builds the instance on the first call and returns that same one on later calls.
	 */
	public static EjabberdXmppManager getInstance() {
		if (xmppManager == null) {
			xmppManager = new EjabberdXmppManager ();
		}
		return xmppManager;
	}

	public void initializePulltimer()
	{
		EzyTrakLogger.debug(TAG, "initializePulltimer"+isXMPPDisconnected);
		// A new timer is made only when neither the timer nor the task exists; otherwise the
		// running schedule is kept.
		if(null == mTimer && null == mNotificationPullTimerTask)
		{
			mTimer = new Timer();
			if(null == mNotificationPullTimerTask)
			{
				mNotificationPullTimerTask = new NotificationPullTimerTask();
			}
			// The first pull runs 10 000 ms (10 s) after scheduling, then one runs every 60 000 ms
			// (one minute).
			mTimer.schedule( mNotificationPullTimerTask, 10000, 60000 );
			EzyTrakLogger.debug(TAG, "If Pull Timer Scheduled");
		}
		else
		{
			EzyTrakLogger.debug(TAG, "Pull Timer already scheduled");
		}
	}

	public void cancelPulltimer() {
		EzyTrakLogger.debug(TAG, "cancelPulltimer");
		// Timer and task are always set and cleared together, so a non-null timer means the task
		// is non-null too. Nulling both lets initializePulltimer build fresh ones, since a
		// cancelled Timer cannot be scheduled again.
		if(null != mTimer)
		{
			mTimer.cancel();
			mTimer = null;

			mNotificationPullTimerTask.cancel();
			mNotificationPullTimerTask = null;
			EzyTrakLogger.debug(TAG, "Pull Timer cancelled");
		}
	}

	/**
	 * Default target, replaced by system properties in preInitalize on each run.
	 */
	private String host = "xmpp-sit.example";
	private int port = 5222;
	private String service = "xmpp-service.example"; /* ejabberd*/

	boolean isConenctedSuccess = false;
	/**
	 * True after any disconnect, ping failure, failed login or failed registration; false after a
	 * successful reconnect, registration or connection check in doLogin.
	 */
	public boolean isXMPPDisconnected = false;

	public void sendPullNTFBroadcast(boolean xmppFlag){
		EzyTrakLogger.debug(TAG, "sendPullNTFBroadcast called");
		Intent newIntent = new Intent();
		// Limiting the broadcast to this app's package keeps other apps from receiving it. The
		// "request_action" extra holds the disconnected flag, so true means the XMPP link is down.
		newIntent.setAction("com.garverio.ezytrak.notification.intent.action.PULL_BROADCAST");
		newIntent.setPackage(EzyTrakApplication.getContext().getPackageName());
		newIntent.putExtra("request_action", xmppFlag);
		EzyTrakApplication.getContext().sendBroadcast(newIntent);

	}

	/*Listens to timeout occured*/
	private PingFailedListener pingFailedListener = new PingFailedListener() {
		@Override
		public void pingFailed() {
			EzyTrakLogger.debug(TAG, "pingFailed()");
			isXMPPDisconnected = true;
			sendPullNTFBroadcast(isXMPPDisconnected);
		}
	};


	/**
	 * Catches and logs every failure, so doLogin goes on to check the connection state itself.
	 */
	private void doinitialize() {
		try {
			preInitalize();
			initialize();
			} catch (Exception e){
				EzyTrakLogger.error(TAG,
						e.getMessage());
			}
	}

	@Override
	public void connectionClosed() {
		EzyTrakLogger.debug(TAG,
				"connectionClosed()");
		isXMPPDisconnected = true;
		sendPullNTFBroadcast(isXMPPDisconnected);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		EzyTrakLogger.debug(TAG,
				"connectionClosedOnError()");
		isXMPPDisconnected = true;
		sendPullNTFBroadcast(isXMPPDisconnected);
	}

	@Override
	public void reconnectingIn(int arg0) {
		EzyTrakLogger.debug(TAG,
				"reconnectingIn() - "+arg0);
		isXMPPDisconnected = true;
		sendPullNTFBroadcast(isXMPPDisconnected);
	}

	@Override
	public void reconnectionFailed(Exception arg0) {
		EzyTrakLogger.debug(TAG,
				"reconnectionFailed()");
		isXMPPDisconnected = true;
		sendPullNTFBroadcast(isXMPPDisconnected);
	}

	/**
	 * The only connection callback that marks the link as up.
	 */
	@Override
	public void reconnectionSuccessful() {
		EzyTrakLogger.debug(TAG,
				"reconnectionSuccessful()");
		isXMPPDisconnected = false;
		sendPullNTFBroadcast(isXMPPDisconnected);
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		// A null message is ignored; exceptions from NotificationManager are logged, never
		// rethrown.
		if (message != null) {
			try {
				String body = message.getBody();
				String from = message.getFrom();

					EzyTrakLogger.debug(TAG, "MSG - Received message - "+ body);
					NotificationManager notificationManager = new NotificationManager();
					notificationManager.handleNotification(message);

			} catch (Exception e) { EzyTrakLogger.error(TAG,
					e.getMessage());
				}
		}
	}

	private Context getApplicationContext() {
		return EzyTrakApplication.getContext();
	}

	private void preInitalize() {
		// Settings that point the push link at another server (this machine in runs and tests).
		host = System.getProperty("ezytrak.xmpp.host", host);
		// Integer.getInteger keeps the current port when the property is missing or not a valid
		// integer.
		port = Integer.getInteger("ezytrak.xmpp.port", port);
		service = System.getProperty("ezytrak.xmpp.service", service);

		EzyTrakLogger.debug(TAG, String.format(
				"Initializing connection to server %1$s port %2$d", host, port));
		SmackAndroid.init(getApplicationContext());
		// The settings are built only once and kept in a static field, so host, port or service
		// changes after the first run do not reach them.
		if (config == null) {
			config = new ConnectionConfiguration(host, port, service, ProxyInfo.forDefaultProxy());
			config.setSASLAuthenticationEnabled(true);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);

			// TLS is used through the app's own socket factory, and SASL is turned on for the
			// login step.
			config.setSocketFactory(new XMPPSSLSocketFactory());
		}
	}

	private void initialize() throws XMPPException {
		// The connection object is created once from the shared config and reused, even after a
		// disconnect.
		if (connection == null) {
		connection = new XMPPConnection(config);
		}
		if(!connection.isConnected()){
			connection.connect();
		}
		connection.addConnectionListener(this);
		PingManager mPingManager;
		try {
			 mPingManager = PingManager.getInstanceFor(connection);
			 // Sets the ping interval on this connection's PingManager; a failure here is logged
			 // and the login still goes ahead.
			 mPingManager.setPingIntervall(10);
			 mPingManager.registerPingFailedListener(pingFailedListener);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG,
					e.getMessage());
		}
		EzyTrakLogger.debug(TAG, "Connected: "+connection.isConnected());
    SASLAuthentication.supportSASLMechanism("PLAIN", 0);
    SASLAuthentication.supportSASLMechanism("DIGEST-MD5", 0);
    SASLAuthentication.supportSASLMechanism("SCRAM-SHA-1", 0);

		String devId = EzyTrakUtils.getDeviceID();
		try {
			EzyTrakLogger.debug(TAG, "connected, so going to login...");
			// The device id serves as both user name and password, so register must create the
			// account with the same pair.
			connection.login(devId, (devId));
			if(!connection.isAuthenticated()){
				EzyTrakLogger.debug(TAG, "not authenticated...");
				register();
			}else{
				EzyTrakLogger.debug(TAG, "already authenticated...");
			}


		}catch(XMPPException xe){
			if(xe.getXMPPError() != null)
				EzyTrakLogger.debug(TAG, "registerDevice--xmpp code--"+ xe.getXMPPError().getCode());
			register();
			login();
		} catch (Exception e){
			EzyTrakLogger.debug(TAG, "exception while login - "+e.getMessage());
			register();
			login();
			}

		EzyTrakLogger.debug(TAG, "logged in with [" + devId + "] ");

		// Marks this client as available so the server will deliver messages to it.
		Presence presence = new Presence(Presence.Type.available);
		connection.sendPacket(presence);
		EzyTrakLogger.debug(TAG, "presence sent...");

		// A filter on the Packet base class matches every packet, so processPacket sees pings,
		// messages and all other stanzas.
		connection.addPacketListener(this, new PacketTypeFilter(
				Packet.class));
		EzyTrakLogger.debug(TAG, "all connected...");

	}

	/**
	 * Failures are not thrown; they set the disconnected flag and broadcast it instead.
	 */
	private void login(){

		try {
			EzyTrakLogger.debug(TAG, "connected, trying to login...");
			String devId = EzyTrakUtils.getDeviceID();

			if(connection != null){
				// A new stream for the account just registered: a failed login leaves its SASL state on the old one.
				connection.disconnect();
				connection.connect();
				connection.login(devId, devId);
			}
		}catch(Exception e){
			isXMPPDisconnected = true;
			sendPullNTFBroadcast(isXMPPDisconnected);
			EzyTrakLogger.debug(TAG,
					"Exception while trying to login.."+e.getMessage());
		}
	}

	/**
	 * Register Device
	 */
	public void register() {
		// Ends with the disconnected flag false only after an account is created; every failure
		// path sets it true and broadcasts. When the device id is null, nothing is created and
		// nothing is broadcast.
		try {
			if (connection == null || !connection.isConnected()) {
				EzyTrakLogger.debug(TAG, "connection == null || !connection.isConnected() so returning..");
				isXMPPDisconnected = true;
				sendPullNTFBroadcast(isXMPPDisconnected);
			}
			if (connection != null && connection.isConnected()) {
			EzyTrakLogger.debug(TAG, "connected, trying to register...");
			String devId = EzyTrakUtils.getDeviceID();
			if(devId != null){
				connection.getAccountManager().createAccount(devId, (devId));
				// Waits one second after creating the account before the caller tries to log in
				// with it.
				Thread.currentThread(); Thread.sleep(1000);
				EzyTrakLogger.debug(TAG, String.format(
						"User registered in [%1$s]", (devId)));
				isXMPPDisconnected = false;
				sendPullNTFBroadcast(isXMPPDisconnected);
			}
			} else {
				EzyTrakLogger.debug(TAG, "Connection: not connected");
				isXMPPDisconnected = true;
				sendPullNTFBroadcast(isXMPPDisconnected);
			}
		}catch(XMPPException xe){
			EzyTrakLogger.debug(TAG, "XMPPException while registering device - "
					+ (xe.getXMPPError() != null ? xe.getXMPPError().getCode() : xe.getMessage()));
			isXMPPDisconnected = true;
			sendPullNTFBroadcast(isXMPPDisconnected);
		} catch (Exception e){
			EzyTrakLogger.debug(TAG, "Exception while registering device - "+e.getMessage());
			isXMPPDisconnected = true;
			sendPullNTFBroadcast(isXMPPDisconnected);
		}
	}

	/**
	 * The only public entry that starts the link. After doinitialize, a null or unconnected
	 * connection leads to a direct call to initialize, whose XMPPException reaches the caller. A
	 * connected link is broadcast as up.
	 */
	public void doLogin() throws XMPPException {
		EzyTrakLogger.debug(TAG, "doLogin() called");
		doinitialize();
		if(connection ==null){
			EzyTrakLogger.debug(TAG, "connection == null so initalizing...");
			isXMPPDisconnected = true;
			sendPullNTFBroadcast(isXMPPDisconnected);
			initialize();
		}else{
			EzyTrakLogger.debug(TAG, "connection not null...");
		}
		if(!connection.isConnected()){
			EzyTrakLogger.debug(TAG, "connection.isConnected() false so .....");
			isXMPPDisconnected = true;
			sendPullNTFBroadcast(isXMPPDisconnected);
			initialize();
		}else{
			EzyTrakLogger.debug(TAG, "connection isConnected true...");
			isXMPPDisconnected = false;
			sendPullNTFBroadcast(isXMPPDisconnected);
		}
	}

	/**
	 * Disconnects but keeps the connection object, so a later initialize reconnects the same
	 * instance.
	 */
	public void closeConnection() {
		try {
			if (connection != null && connection.isConnected()) {
			connection.disconnect();
			EzyTrakLogger.debug(TAG, String.format("User disconnected..."));
			}
		} catch (Exception e){ EzyTrakLogger.error(TAG,
					e.getMessage());
			}
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet != null) {
			try {
				// Answers a server ping with a RESULT IQ carrying the same packet id and addressed
				// to the sender, so the server treats it as answered. A fresh presence then keeps
				// this client marked available.
				if (packet instanceof Ping) {
					Ping pingPack = new Ping();
					pingPack.setTo(packet.getFrom());
					pingPack.setPacketID(packet.getPacketID());
					pingPack.setType(IQ.Type.RESULT);
					connection.sendPacket(pingPack);

					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);
				}


				// A message can arrive both here and through processMessage, and each path passes
				// it to NotificationManager.
				if (packet instanceof Message) {
					Message msgPack = (Message) packet;
                    if (msgPack != null) {

						String body = msgPack.getBody();
						String from = msgPack.getFrom();
						EzyTrakLogger.debug(TAG,
								"PACKET - Received message - " + body);
						NotificationManager notificationManager = new NotificationManager();
						notificationManager
								.handleNotification(msgPack);
                    }
                }
			} catch (Exception e) {
				EzyTrakLogger.error(TAG,
						e.getMessage());
			}
		}
	}
}
