// Stand-in for aSmack's XMPP ping (XEP-0199), which Smack 3.2.1 lacks: pings the server at an interval and tells the
// failed listeners when no answer comes within the packet reply timeout.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.packet.Ping;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PingManager implements ConnectionListener {

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<>();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "XMPP ping");
        thread.setDaemon(true);
        return thread;
    });

    static {
        // Pings from the server then arrive as Ping packets instead of being refused as unknown.
        ProviderManager.getInstance().addIQProvider(Ping.ELEMENT, Ping.NAMESPACE, Ping.class);
    }

    private final Connection connection;
    private final Set<PingFailedListener> pingFailedListeners = new CopyOnWriteArraySet<>();
    private int pingIntervalSeconds;
    private ScheduledFuture<?> pingTask;

    private PingManager(Connection connection) {
        this.connection = connection;
        connection.addConnectionListener(this);
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /**
     * Seconds between pings; zero or less stops pinging.
     */
    public synchronized void setPingIntervall(int seconds) {
        pingIntervalSeconds = seconds;
        schedule();
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        pingFailedListeners.add(listener);
    }

    private synchronized void schedule() {
        if (pingTask != null) {
            pingTask.cancel(false);
            pingTask = null;
        }
        if (pingIntervalSeconds > 0) {
            pingTask = SCHEDULER.scheduleWithFixedDelay(this::pingServer, pingIntervalSeconds, pingIntervalSeconds,
                    TimeUnit.SECONDS);
        }
    }

    /**
     * Only a logged-in connection is pinged: a server may close a stream that sends stanzas before
     * logging in.
     */
    private void pingServer() {
        if (!connection.isAuthenticated()) {
            return;
        }
        Ping ping = new Ping();
        ping.setTo(connection.getServiceName());
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        try {
            connection.sendPacket(ping);
            // Any answer, even an error, shows that the server is there.
            if (collector.nextResult(SmackConfiguration.getPacketReplyTimeout()) != null) {
                return;
            }
        } catch (IllegalStateException notConnected) {
            return;
        } finally {
            collector.cancel();
        }
        for (PingFailedListener listener : pingFailedListeners) {
            listener.pingFailed();
        }
    }

    @Override
    public void connectionClosed() {
        stop();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        stop();
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionSuccessful() {
        schedule();
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

    private synchronized void stop() {
        if (pingTask != null) {
            pingTask.cancel(false);
            pingTask = null;
        }
    }
}
