package com.zentetro.blu.util;

import android.net.Uri;
import android.util.Base64;

import com.zentetro.blu.dto.EConfigType;
import com.zentetro.blu.dto.ServerConfig;
import com.zentetro.blu.dto.V2rayConfig;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public final class AngConfigManager {
    public static final AngConfigManager INSTANCE = new AngConfigManager();

    private AngConfigManager() {
    }

    /**
     * Parses a vmess://, vless://, trojan:// or ss:// share link into a server profile. Returns
     * null for any other or malformed text.
     */
    public final ServerConfig importConfig(String shareText) {
        try {
            String text = shareText.trim();
            V2rayConfig.OutboundBean outbound;
            EConfigType type;
            if (text.startsWith("vmess://")) {
                // The body is base64 of a JSON object with the server's fields.
                JSONObject vmess = new JSONObject(decodeBase64(text.substring(8)));
                type = EConfigType.VMESS;
                V2rayConfig.UsersBean user = new V2rayConfig.UsersBean();
                user.id = vmess.getString("id");
                user.alterId = vmess.optInt("aid", 0);
                user.security = vmess.optString("scy", "auto");
                outbound = vnextOutbound(type, vmess.getString("add"), vmess.getInt("port"), user,
                        streamSettings(vmess.optString("net", "tcp"), vmess.optString("tls"), vmess.optString("sni"),
                                vmess.optString("host"), vmess.optString("path"), false));
            } else if (text.startsWith("vless://") || text.startsWith("trojan://")) {
                Uri uri = Uri.parse(text);
                type = text.startsWith("vless://") ? EConfigType.VLESS : EConfigType.TROJAN;
                String network = query(uri, "type", "tcp");
                V2rayConfig.StreamSettingsBean stream = streamSettings(network,
                        query(uri, "security", type == EConfigType.TROJAN ? "tls" : "none"), query(uri, "sni", uri.getHost()),
                        query(uri, "host", null), query(uri, network.equals("grpc") ? "serviceName" : "path", null),
                        "1".equals(query(uri, "allowInsecure", "0")));
                if (type == EConfigType.VLESS) {
                    V2rayConfig.UsersBean user = new V2rayConfig.UsersBean();
                    user.id = uri.getUserInfo();
                    user.encryption = query(uri, "encryption", "none");
                    user.flow = query(uri, "flow", null);
                    outbound = vnextOutbound(type, uri.getHost(), uri.getPort(), user, stream);
                } else {
                    outbound = serverOutbound(type, uri.getHost(), uri.getPort(), null, uri.getUserInfo(), stream);
                }
            } else if (text.startsWith("ss://")) {
                // Either ss://base64(method:password)@host:port#name or ss://base64(method:password@host:port)#name
                int hash = text.indexOf('#');
                String body = text.substring(5, hash < 0 ? text.length() : hash);
                int query = body.indexOf('?');
                if (query >= 0) body = body.substring(0, query);
                int at = body.lastIndexOf('@');
                String userInfo = at < 0 ? null : Uri.decode(body.substring(0, at));
                if (userInfo != null && !userInfo.contains(":")) userInfo = decodeBase64(userInfo);
                if (userInfo == null) {
                    body = decodeBase64(body);
                    at = body.lastIndexOf('@');
                    userInfo = body.substring(0, at);
                }
                String server = body.substring(at + 1);
                if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
                int colon = server.lastIndexOf(':');
                int split = userInfo.indexOf(':');
                type = EConfigType.SHADOWSOCKS;
                outbound = serverOutbound(type, server.substring(0, colon).replace("[", "").replace("]", ""),
                        Integer.parseInt(server.substring(colon + 1)), userInfo.substring(0, split), userInfo.substring(split + 1), null);
            } else {
                return null;
            }
            return new ServerConfig(3, type, null, 0L, null, outbound, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeBase64(String text) {
        String trimmed = text.trim();
        try {
            return new String(Base64.decode(trimmed, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new String(Base64.decode(trimmed, Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
        }
    }

    private static String query(Uri uri, String name, String def) {
        String value = uri.getQueryParameter(name);
        return value == null || value.isEmpty() ? def : value;
    }

    private static V2rayConfig.OutboundBean vnextOutbound(EConfigType type, String address, int port, V2rayConfig.UsersBean user, V2rayConfig.StreamSettingsBean stream) {
        V2rayConfig.VnextBean vnext = new V2rayConfig.VnextBean();
        vnext.address = address;
        vnext.port = port;
        vnext.users = Collections.singletonList(user);
        V2rayConfig.OutSettingsBean settings = new V2rayConfig.OutSettingsBean();
        settings.vnext = Collections.singletonList(vnext);
        return new V2rayConfig.OutboundBean("proxy", type.protocol, settings, stream);
    }

    private static V2rayConfig.OutboundBean serverOutbound(EConfigType type, String address, int port, String method, String password, V2rayConfig.StreamSettingsBean stream) {
        V2rayConfig.ServersBean server = new V2rayConfig.ServersBean();
        server.address = address;
        server.port = port;
        server.method = method;
        server.password = password;
        V2rayConfig.OutSettingsBean settings = new V2rayConfig.OutSettingsBean();
        settings.servers = Collections.singletonList(server);
        return new V2rayConfig.OutboundBean("proxy", type.protocol, settings, stream);
    }

    private static V2rayConfig.StreamSettingsBean streamSettings(String network, String security, String sni, String host, String path, boolean allowInsecure) {
        V2rayConfig.StreamSettingsBean stream = new V2rayConfig.StreamSettingsBean();
        stream.network = network;
        stream.security = security == null || security.isEmpty() ? "none" : security;
        if (!stream.security.equals("none")) {
            stream.tlsSettings = new V2rayConfig.TlsSettingsBean();
            stream.tlsSettings.serverName = sni == null || sni.isEmpty() ? host : sni;
            stream.tlsSettings.allowInsecure = allowInsecure;
        }
        if (network.equals("ws")) {
            stream.wsSettings = new V2rayConfig.WsSettingsBean();
            stream.wsSettings.path = path;
            if (host != null && !host.isEmpty()) stream.wsSettings.headers = Collections.singletonMap("Host", host);
        } else if (network.equals("grpc")) {
            stream.grpcSettings = new V2rayConfig.GrpcSettingsBean();
            stream.grpcSettings.serviceName = path;
        }
        return stream;
    }
}
