package com.zentetro.blu.dto;

/**
 * One server profile: a full custom JSON config, or the outbound of an imported share link.
 */
public class ServerConfig {
    public final V2rayConfig.OutboundBean outboundBean;
    public final V2rayConfig fullConfig;

    public ServerConfig(int configVersion, EConfigType configType, String remarks, long addedTime, String subscriptionId, V2rayConfig.OutboundBean outboundBean, V2rayConfig fullConfig) {
        this.outboundBean = outboundBean;
        this.fullConfig = fullConfig;
    }

    /**
     * The outbound that leads to the server: the imported one, or the first outbound of the full
     * config that names a server address.
     */
    public V2rayConfig.OutboundBean getProxyOutbound() {
        if (outboundBean != null) return outboundBean;
        if (fullConfig != null && fullConfig.outbounds != null) {
            for (V2rayConfig.OutboundBean outbound : fullConfig.outbounds) {
                if (outbound.getServerAddress() != null) return outbound;
            }
        }
        return null;
    }
}
