/*
 * Loads the zhike list for the given page, then the banner. For page 1 it first resets the
 * fragment's page so the callback's paging check starts over.
 */
package com.melrenex.das18.ui.find;

/************************************
 * 
 * 刷新任务
 * 
 *************************************/
class ZhiKeRefreshTask implements Runnable {

	final NewZhiKeFragment fragment;

	private final int page;

	ZhiKeRefreshTask(NewZhiKeFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		if (page == 1) {
			fragment.page = 1;
		}
		fragment.loadZhikeList(page);
		fragment.loadBanner();
	}

}
