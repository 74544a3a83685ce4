/*
 * Loads the square list for the given page, then the banner. For page 1 it first resets zhikePage
 * so the callback's paging check starts over.
 */
package com.melrenex.das18.ui.find;

/************************************
 * 
 * 刷新任务
 * 
 *************************************/
class SquareRefreshTask implements Runnable {

	final NewSquareFragment fragment;

	private final int page;

	SquareRefreshTask(NewSquareFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		if (page == 1) {
			fragment.zhikePage = 1;
		}
		fragment.loadSquareList(page);
		fragment.loadBanner();

	}

}
