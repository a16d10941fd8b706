package com.zentetro.blu.util;

import com.zentetro.blu.MyApplication;
import com.zentetro.blu.dto.ServerConfig;
import com.zentetro.blu.dto.V2rayConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SpeedtestUtil {
    public static final SpeedtestUtil INSTANCE = new SpeedtestUtil();

    // Sockets of delay tests still connecting; closeAllTcpSockets aborts them.
    private final List<Socket> tcpTestingSockets = new CopyOnWriteArrayList<>();

    private SpeedtestUtil() {
    }

    /**
     * Tests one server entry of AngApplication.serverArray (guid = its index as text) and stores
     * the delay under guid. Returns the delay in ms, -1 when it failed.
     */
    public final long testServer(String guid, String serverText) {
        ServerConfig config = MyApplication.parseServerConfig(serverText);
        V2rayConfig.OutboundBean outbound = config == null ? null : config.getProxyOutbound();
        long delay = outbound == null ? -1L : tcping(outbound.getServerAddress(), outbound.getServerPort());
        MmkvManager.INSTANCE.encodeServerTestDelayMillis(guid, delay);
        return delay;
    }

    /**
     * Times a TCP connect to host:port in ms, at least 1 (a stored 0 reads as untested); -1 when it
     * fails, times out or is aborted.
     */
    public final long tcping(String host, int port) {
        Socket socket = new Socket();
        tcpTestingSockets.add(socket);
        try {
            InetSocketAddress address = new InetSocketAddress(host, port);
            long start = System.currentTimeMillis();
            socket.connect(address, 3000);
            return Math.max(1L, System.currentTimeMillis() - start);
        } catch (Exception e) {
            return -1L;
        } finally {
            tcpTestingSockets.remove(socket);
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    public final void closeAllTcpSockets() {
        for (Socket socket : tcpTestingSockets) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
        tcpTestingSockets.clear();
    }
}
