package com.velvovik.internal.services;

import java.util.HashSet;

/**
 * Where the init request goes and what it carries: public address, endpoint, network lists.
 */
public final class RequestInfo {

    public String ipv4;
    public String ipv6;
    public String endpoint;
    public HashSet<String> includes;
    public HashSet<String> excludes;
    public HashSet<String> extras;
}
