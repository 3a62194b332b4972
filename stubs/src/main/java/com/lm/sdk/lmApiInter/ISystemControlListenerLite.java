package com.lm.sdk.lmApiInter;

/** Stand-in for the LM ring SDK (com.lm.sdk, a vendor AAR that is not served):  the ring's settings. */
public interface ISystemControlListenerLite {
    void setCollection(boolean success);

    void getCollection(int data);

    void readBlueToolName(int data, String bluetoothname);

    void setBlueToolName(boolean success);

    void setSerialNum(boolean success);

    void getSerialNum(String data);

    void reset();
}
