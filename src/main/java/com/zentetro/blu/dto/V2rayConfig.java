package com.zentetro.blu.dto;

import java.util.List;
import java.util.Map;

/**
 * The part of a V2Ray JSON config that the app reads and writes: the outbounds (Gson-bound).
 */
public class V2rayConfig {
    public List<OutboundBean> outbounds;

    public static class OutboundBean {
        public String tag;
        public String protocol;
        public OutSettingsBean settings;
        public StreamSettingsBean streamSettings;

        public OutboundBean(String tag, String protocol, OutSettingsBean settings, StreamSettingsBean streamSettings) {
            this.tag = tag;
            this.protocol = protocol;
            this.settings = settings;
            this.streamSettings = streamSettings;
        }

        public String getServerAddress() {
            if (settings == null) return null;
            if (settings.vnext != null && !settings.vnext.isEmpty()) return settings.vnext.get(0).address;
            if (settings.servers != null && !settings.servers.isEmpty()) return settings.servers.get(0).address;
            return null;
        }

        public int getServerPort() {
            if (settings == null) return 0;
            if (settings.vnext != null && !settings.vnext.isEmpty()) return settings.vnext.get(0).port;
            if (settings.servers != null && !settings.servers.isEmpty()) return settings.servers.get(0).port;
            return 0;
        }
    }

    public static class OutSettingsBean {
        public List<VnextBean> vnext;
        public List<ServersBean> servers;
    }

    public static class VnextBean {
        public String address;
        public int port;
        public List<UsersBean> users;
    }

    public static class UsersBean {
        public String id;
        public Integer alterId;
        public String security;
        public String encryption;
        public String flow;
    }

    public static class ServersBean {
        public String address;
        public int port;
        public String method;
        public String password;
    }

    public static class StreamSettingsBean {
        public String network;
        public String security;
        public TlsSettingsBean tlsSettings;
        public WsSettingsBean wsSettings;
        public GrpcSettingsBean grpcSettings;
    }

    public static class TlsSettingsBean {
        public String serverName;
        public Boolean allowInsecure;
    }

    public static class WsSettingsBean {
        public String path;
        public Map<String, String> headers;
    }

    public static class GrpcSettingsBean {
        public String serviceName;
    }
}
