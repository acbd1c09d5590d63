/*
 * Plays one media source by routing what a MediaExtractor produces to an AudioPlayer and a
 * VideoDecoder. setDataSource creates the extractor and registers this object as its listener, so
 * every packet, config blob and stream message comes back through OnExtractorMsg into
 * writeExtractorData. writeExtractorData hands packets and configs to the matching player and
 * keeps copies of audio and video data in an AvBufferQueue. The video decoder is built with a
 * reference to the audio player. start launches audio, then video, then the extractor; stop shuts
 * the three down and nulls them, so the null-checked methods return quietly afterwards.
 */
package com.media.tool;

import android.util.Log;
import android.view.Surface;

import com.media.tool.interfaces.ExtractorListener;
import com.media.tool.interfaces.OnBufferListener;
import com.media.tool.interfaces.OnInfoListener;
import com.media.tool.interfaces.VideoLocationListener;

import java.nio.ByteBuffer;

public class MediaPlayer implements ExtractorListener {
	public static final int MEDIAPLAYER_BUFFERING_START = 0;
	public static final int MEDIAPLAYER_BUFFERING_END = 1;
	public static final int MEDIA_DURATION_UPDATE = 1000;
	public static final int MEDIA_START_TIME_UPDATE = 1001;
	
	private static String TAG = "MT_MediaPlayer";
	private MediaExtractor extractor = null;
	private VideoDecoder videoPlayer = null;
	private AudioPlayer audioPlayer = null;
	private String defaultUrl = "cb://localhost";
	/**
	 * Set only by the duration message; it stays 0 until that arrives, which also caps
	 * getCurrentPosition at 0.
	 */
	private int durationSeconds = 0;
	/**
	 * Holds the first byte of the end-of-file message; seekTo resets it to 0.
	 */
	private int endOfFile = 0;
	/**
	 * Stays -1 until the first seekTo. getCurrentPosition falls back to it when neither player
	 * reports a time.
	 */
	private int seekPosition = -1;

	private OnInfoListener infoListener = null;
	private VideoLocationListener locationListener = null;
	/**
	 * Gets audio packets tagged 0, video packets tagged 1, and both config blobs, all in
	 * writeExtractorData.
	 */
	private AvBufferQueue cache = new AvBufferQueue();
	private long packetDataSize = 0;
	private int liveStreaming = 0;

	public MediaPlayer(Surface surface) {
		audioPlayer = new AudioPlayer();
		videoPlayer = new VideoDecoder(surface, audioPlayer);
	}
	
	@Override
	public void OnExtractorMsg(int type, byte[] data, int size) {
		writeExtractorData(type, data, size);
	}
	
	AvBufferQueue getCache() {
		return cache;
	}
	
	public void flush() {
		if (extractor != null)
			extractor.flush();
		if (audioPlayer != null)
			audioPlayer.flush();
		if (videoPlayer != null)
			videoPlayer.flush();
	}

	/**
	 * Prefers the audio clock and falls back to the last video time, then to seekPosition.
	 * Example: both players report -1 after seekTo(5000), so the -1 survives the duration cap and
	 * 5000 is returned.
	 */
	public int getCurrentPosition() {
		int pos = audioPlayer.getPosition();
		
		if (pos == -1)
			pos = videoPlayer.getLastVideoTime();
		if (pos > durationSeconds)
			pos = durationSeconds;
	    if(pos == -1) {
	    	pos = seekPosition;
	    }
	    return pos;
	}

	public int getDuration() {
		return durationSeconds;
	}

	public long getPacketDataSize() {
		return packetDataSize;
	}

	/**
	 * The audio playback offset wins unless it is exactly 0, in which case the video decoder's
	 * past time is used.
	 */
	public int getPastDurationFromLastPlayback() {
		int offset = audioPlayer.getPlaybackOffset();
		if (offset != 0)
			return offset;
		else
			return videoPlayer.getPastVideoTime();

	}

	public int getVideoShowNumber() {
		return videoPlayer.getDecodedCount();
	}

	public int isEOF() {
		return endOfFile;
	}

	/**
	 * When an audio player exists, its state alone decides; the video decoder is consulted only
	 * once audio is null.
	 */
	public boolean isPlaying() {
		if (audioPlayer != null) {
			return audioPlayer.isPlaying();
		} else if (videoPlayer != null) {
			return videoPlayer.isResumed();
		}
		return false;
	}

	public int mute(int flag) {
		if (audioPlayer != null) {
			audioPlayer.setMuted(flag);
		}
		return 0;
	}

	public int pause() {
		if (audioPlayer != null)
			audioPlayer.pause();
		if (videoPlayer != null)
			videoPlayer.pause();
		return 0;
	}

	public int resume() {
		if (audioPlayer != null)
			audioPlayer.resume();
		if (videoPlayer != null)
			videoPlayer.resume();
		return 0;
	}

	/**
	 * Example: with durationSeconds 10000, seekTo(9500) becomes 8000; a duration under 2000 leaves
	 * pos unclamped. The flush after extractor.seek discards whatever the extractor and both
	 * players still hold.
	 */
	public int seekTo(int pos) {
		if (!isPlaying())
			resume();
		endOfFile = 0;
		if ( durationSeconds >= 2000) {
			pos = Math.min(pos, durationSeconds - 2000);
		}
		seekPosition = pos;
		extractor.seek(pos);
		flush();
		return 0;
	}

	public void setAudioMute(int flag) {
		audioPlayer.setMuted(flag);
	}

	public void setBufferingListener(OnBufferListener listener) {
		audioPlayer.setBufferListener(listener);
	}

	public int setDataSource(String url) {
		// A null URL falls back to defaultUrl, so an extractor is always created.
		if (url == null)
			url = defaultUrl;

		extractor = new MediaExtractor(url);
		extractor.setListener(this);
		Log.d(TAG, "setDataSource url=" + url);


		// The GPS scan runs on its own thread, and locationListener is read only once the scan
		// finishes. A listener set after that point never receives the data.
		if (url.endsWith(".mp4") && !url.startsWith("http://")) {
			final String path = url;
			new Thread() {
			    @Override
			    public void run() {
				Log.d(TAG, "Current File name = " + path);
				byte[] data = GPSData.findMP4GPSData(path);
			    if(locationListener != null && data != null) {
			    	locationListener.onVideoLocationDataBuffer(ByteBuffer.wrap(data));
			    }
			    }
			}.start();
		}
		// Marks only the audio player as live; liveStreaming is left at 0, so writeRawData routing
		// is unchanged.
		if (url.startsWith("p2p://")) {
			audioPlayer.setLiveStream();
		}
		return 0;
	}

	public void setFastMode(boolean flag) {
		if (videoPlayer != null) {
			videoPlayer.setLowLatency(flag);
		}
	}

	public int setInfoListener(OnInfoListener infoListener) {
		this.infoListener = infoListener;
		return 0;
	}

	public int setLiveStreamingFlag() {
		liveStreaming = 1;
		return audioPlayer.setLiveStream();
	}

	public void setLocationListener(VideoLocationListener locationListener) {
		this.locationListener = locationListener;
		if (videoPlayer != null) {
			videoPlayer.setLocationListener(locationListener);
		}
	}

	public void setPacketDataSize(long size) {
		packetDataSize = size;
	}

	public void setVideoResolution(int width, int height) {
		if (videoPlayer != null) {
			videoPlayer.setResolution(width, height);
		}
	}

	/**
	 * Returns -1 at the first component that fails, leaving the ones already started running. The
	 * extractor starts last, after both players it feeds.
	 */
	public int start() {
		int res = 0;
		if (audioPlayer != null) {
			res = audioPlayer.start();
			if (res != 0) {
				Log.e(TAG, "AudioPlayer Start Failed");
				return -1;
			}
		}
		if (videoPlayer != null) {
			res = videoPlayer.start();
			if (res != 0) {
				Log.e(TAG, "VideoPlayer Start Failed");
				return -1;
			}
		}
		if (extractor != null) {
			res = extractor.start();
			if (res != 0) {
				Log.e(TAG, "MediaExtractor Start Failed");
				return -1;
			}
		}
		return 0;
	}

	/**
	 * A failed stop is logged, but the component is still nulled, and the method always returns 0.
	 */
	public int stop() {
		if (audioPlayer != null) {
			if (audioPlayer.stop() != 0)
				Log.e(TAG, "AudioPlayer stop Failed");
			audioPlayer = null;
		}
		if (extractor != null) {
			if (extractor.stop() != 0)
				Log.e(TAG, "MediaExtractor stop Failed");
			extractor = null;
		}
		if (videoPlayer != null) {
			if (videoPlayer.stop() != 0)
				Log.e(TAG, "VideoPlayer stop Failed");
			videoPlayer = null;
		}
		return 0;
	}

	/**
	 * Dispatches on the message type. Audio and video payloads go to their player and, only when
	 * that player exists, into the cache. Stream info is decoded from the byte array and reported
	 * to infoListener.
	 */
	public void writeExtractorData(int type, byte[] data, int size) {
		switch (type) {
		case 1: // audio packet
			if (audioPlayer != null) {
				audioPlayer.queuePacket(data, size);
				cache.enqueue(data, size, 0);
			}
			break;
		case 2: // video packet
			if (videoPlayer != null) {
				videoPlayer.feedPacket(data, size);
				// Counts data.length, not size, so the total grows by the whole array even when
				// size is smaller.
				packetDataSize += data.length;
				cache.enqueue(data, size, 1);
			}
			break;
		case 3:
			if (videoPlayer != null) {
				videoPlayer.queuePacket(data, size);
			}
			break;
		case 100002: // duration
			ByteBuffer tmp = ByteBuffer.wrap(data);
			tmp.order(null);
			// Reads the first four bytes of the message as one int.
			durationSeconds = tmp.getInt();
			Log.d(TAG, "MediaPlayer mDurationSeconds:"+durationSeconds);
			if (infoListener != null)
				infoListener.onInfo(this, MEDIA_DURATION_UPDATE, durationSeconds, 0);
			break;
		case 100004: // stream start time
			ByteBuffer tmp1 = ByteBuffer.wrap(data);
			tmp1.order(null);
			int startTime = tmp1.getInt();
			Log.d(TAG, "Stream Start Absolute time is: " + startTime);
			if (infoListener != null)
				infoListener.onInfo(this, MEDIA_START_TIME_UPDATE, startTime, 0);
			break;
		case 100003: // end of file
			// Only the first byte of the payload is kept as the end-of-file value.
			endOfFile = data[0];
			Log.d(TAG, "End of File Reach: " + endOfFile);
			break;
		case 100000: // audio config
			Log.d(TAG, "MediaExtractor Audio STATUS_CONFIG coming size :" + data.length);
			if (audioPlayer != null){
				audioPlayer.parseConfig(data);
				cache.setAudioConfig(data);
			}
			break;
		case 100001: // video config
			Log.d(TAG, "MediaExtractor Video STATUS_CONFIG coming size :" + data.length);
			if (videoPlayer != null){
				videoPlayer.setCsd(data);
				cache.setVideoConfig(data);
			}
			break;
		default:
			// Any unknown type is logged as an error and otherwise ignored.
			Log.e(TAG, "MediaExtractor Error Happen:" + type);
			break;
		}
	}

	public int writeRawData(ByteBuffer data) {
		if (data == null)
			return -1;
		// Copies the buffer's remaining bytes, which advances its position to its limit.
		byte[] tmp = new byte[data.remaining()];
		data.get(tmp);
		// A first byte of 0x47, or the live-streaming flag, sends the bytes to the extractor;
		// anything else goes straight to the video decoder.
		if((tmp[0] == 0x47)|| (liveStreaming == 1)) {
			if(extractor != null) {
				return extractor.writeBuffer(tmp);
			}
		} else {
			if (videoPlayer != null)
				videoPlayer.feedPacket(tmp, 0);
		}
		// Only the extractor path returns the result of writeBuffer; the decoder path and a null
		// extractor both return -1.
		return -1;
	}
}
