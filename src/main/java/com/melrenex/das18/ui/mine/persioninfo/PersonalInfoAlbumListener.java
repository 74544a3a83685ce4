/*
 * Album choice in the photo dialog: sets photoTarget to 2, opens the gallery, then closes the
 * dialog.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class PersonalInfoAlbumListener implements View.OnClickListener {
	final PersonalInformationActivity activity;

	PersonalInfoAlbumListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.photoTarget = 2;
		activity.openGallery();
		activity.photoDialog.dismiss();
	}
}
