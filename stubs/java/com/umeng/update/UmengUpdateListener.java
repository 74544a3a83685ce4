/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateListener): told the result
 * of an update check. updateStatus is 0 (an update), 1 (none), 2 (no Wi-Fi) or 3 (time-out);
 * updateInfo is null when the server gave no answer.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
