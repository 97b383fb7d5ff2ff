package com.sydelio.zydriver.data;

/**
 * Reply to starting or ending a waybill.
 */
public class WaybillStatus extends Common {
}
