/*
 * Opens BusinessCardActivity for one recommended-user tile and passes that user's server_id as the
 * "uid" extra. It reaches the fragment through the ZhikeUsersCallback that built the tile.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class ZhikeItemClickListener implements View.OnClickListener {
    final ZhikeUsersCallback handler;
    private final String uid;

    ZhikeItemClickListener(ZhikeUsersCallback responseHandler,
                           String s) {
        handler = responseHandler;
        uid = s;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        handler.fragment.openActivityWithIntent(BusinessCardActivity.class,intent);

    }
}
