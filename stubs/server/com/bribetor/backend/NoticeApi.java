package com.bribetor.backend;

/** The stand-in backend's calls for one part of the app (see Backend). */
class NoticeApi {
	static void register(Backend b) {
	}
}
