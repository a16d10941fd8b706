package com.zentetro.blu.dto;

/**
 * Kind of a server entry: a full JSON config, or the protocol of an imported share link.
 */
public enum EConfigType {
    CUSTOM("custom"),
    VMESS("vmess"),
    VLESS("vless"),
    TROJAN("trojan"),
    SHADOWSOCKS("shadowsocks");

    public final String protocol;

    EConfigType(String protocol) {
        this.protocol = protocol;
    }
}
