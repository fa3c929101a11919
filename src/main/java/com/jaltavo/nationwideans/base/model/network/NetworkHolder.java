/*
 * Holds a NetworkType value set once in the constructor; the enum lists connection kinds, plus
 * unnetwork and unknown.
 */
package com.jaltavo.nationwideans.base.model.network;

public class NetworkHolder {
    private NetworkType networkType;

    public NetworkHolder(NetworkType networkType) {
        this.networkType = networkType;
    }

    public enum NetworkType {
        wifi,
        mobile,
        unnetwork,
        _2g,
        _3g,
        _4g,
        unknown
    }

}
