package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA OAID SDK's IdSupplier, not the real SDK: the device ids it hands out.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
