package com.sydelio.zydriver.data;

/**
 * Reply to a request for an SMS code.
 */
public class MsgStatus extends Common {
}
