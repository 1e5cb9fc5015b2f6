// Stand-in for GDT's download-confirmation setting for app ads (kept, not acted on).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
