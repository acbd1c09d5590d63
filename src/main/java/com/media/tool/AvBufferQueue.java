/*
 * Buffers media packets for a reader that walks them with a cursor, and keeps copies of the video
 * and audio config and of the first video key frame seen. enqueue appends a packet and, when the
 * PTS span divided by 1000 exceeds MAX_BUFFER_DURATION, trims from the head to a key frame. The
 * cursor starts at -1, so rewind must come before read, and reset sets it back to -1. All state is
 * guarded by the instance monitor.
 */
package com.media.tool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class AvBufferQueue {

	List<MediaPacket> packets = new ArrayList<MediaPacket>();
	/**
	 * Index of the packet read returns next; each drop ahead of it decrements it so it keeps
	 * pointing at the same packet.
	 */
	private int mReadIndex = -1;
	private final int MAX_BUFFER_DURATION = 10;
	private byte[] videoConfigData = null;

	private byte[] audioConfigData = null;

	private byte[] videoKeyFrame = null;

	// Returns true when the head packet is a key frame and was kept.
	private boolean dropPacket(boolean force) {
		MediaPacket p = packets.get(0);
		if (force || !p.isKeyFrame()) {
			packets.remove(0);
			if (mReadIndex > 0) {
				mReadIndex--;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Each pass force-drops the head, then drops non-key packets until a key frame heads the queue
	 * or it is empty, repeating while the span is still too long; e.g. PTS 0 to 12000 gives 12,
	 * above 10.
	 */
	private void dropToNextKeyFrame() {
		int beforeIndex = mReadIndex;
		synchronized (this) {
			while (bufferedDuration() > MAX_BUFFER_DURATION) {
				dropPacket(true);
				while (packets.size() > 0 && !dropPacket(false)) {
				}
			}
		}
		Log.d("MT_AVBufferQueue", "droptoNextKeyVideo left buffer duration "
				+ bufferedDuration() + "s readindex " + beforeIndex + " => "
				+ this.mReadIndex);
	}

	private int bufferedDuration() {
		if (packets.size() < 2) {
			return 0;
		}
		MediaPacket p0 = packets.get(0);
		MediaPacket pn = packets.get(packets.size() - 1);
		// Integer division, so spans under 1000 PTS units count as 0.
		return (pn.mPTS - p0.mPTS) / 1000;
	}

	void setVideoConfig(byte[] data) {
		synchronized (this) {
			videoConfigData = new byte[data.length];
			System.arraycopy(data, 0, videoConfigData, 0, data.length);
		}
		Log.d("MT_AVBufferQueue", "setVideoConfigData videoConfig size = "
				+ data.length);
	}

	void enqueue(byte[] data, int len, int pts) {
		synchronized (this) {
			MediaPacket p = new MediaPacket(data, len, pts);
			packets.add(p);
			if (bufferedDuration() > MAX_BUFFER_DURATION) {
				dropToNextKeyFrame();
			}
			if (videoKeyFrame == null && p.isVideoKeyFrame()) {
				videoKeyFrame = new byte[data.length];
				System.arraycopy(data, 0, videoKeyFrame, 0, data.length);
			}
			this.notify();
		}
	}

	byte[] getVideoConfig() {
		synchronized (this) {
			return this.videoConfigData;
		}
	}

	void setAudioConfig(byte[] data) {
		synchronized (this) {
			audioConfigData = new byte[data.length];
			System.arraycopy(data, 0, audioConfigData, 0, data.length);
		}
		Log.d("MT_AVBufferQueue", "setAudioConfigData audioConfig size = "
				+ data.length);
	}

	byte[] getAudioConfig() {
		synchronized (this) {
			return this.audioConfigData;
		}
	}

	byte[] getVideoKeyFrame() {
		synchronized (this) {
			return this.videoKeyFrame;
		}
	}

	void rewind() {
		synchronized (this) {
			this.mReadIndex = 0;
		}
	}

	void reset() {
		synchronized (this) {
			this.mReadIndex = -1;
		}
	}

    /**
     * At the end of the list it waits up to 5 ms, woken early by enqueue, and returns null either
     * way, so the caller must poll again.
     */
    MediaPacket read() {
		MediaPacket p;
		synchronized (this) {
			if (this.mReadIndex == packets.size()) {
				try {
					this.wait(5);
					return null;
				} catch (InterruptedException e) {
					Log.e("MT_AVBufferQueue", "wait error: " + e);
					return null;
				}
			}
			p = packets.get(mReadIndex);
			mReadIndex++;
			Log.d("MT_MediaRecorder", "readAVData mReadIndex = " + mReadIndex
					+ " size = " + packets.size());
		}
		return p;
	}
}
