package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

public class AdsModel {
    /** The test device that ad requests name. */
    public static final String TEST_DEVICE_ID = "TEST_DEVICE_ID";
}
