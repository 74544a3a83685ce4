/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UpdateResponse): the update server's
 * answer; only the field the app reads.
 */
package com.umeng.update;

public class UpdateResponse {

    /** True when the server offers a newer version. */
    public boolean hasUpdate;
}
