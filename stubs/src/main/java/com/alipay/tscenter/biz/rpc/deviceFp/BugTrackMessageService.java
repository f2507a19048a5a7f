// Stand-in for an Alipay device-fingerprint RPC interface
// (com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService).
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String log);
}
