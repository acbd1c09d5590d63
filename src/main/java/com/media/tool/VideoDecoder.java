/*
 * Decodes a raw H.264 or MPEG-4 elementary stream onto a Surface with MediaCodec, pacing output
 * against an AudioPlayer clock. Callers push packets through feedPacket, which sorts them by their
 * leading bytes, posts the first config payload and then posts frames as messages to a
 * DecoderHandler on a private HandlerThread, where every codec call runs. Configuration, input,
 * output draining and teardown are separate message codes on that one looper, so they never
 * overlap. stateLock guards the flags and counters shared by the feeding thread and the decode
 * thread. A static codecLock counter makes configuration wait while any instance still holds a
 * codec. Use start, then feedPacket, then stop, which blocks until the codec is released.
 */
package com.media.tool;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import com.media.tool.interfaces.VideoLocationListener;

import java.nio.ByteBuffer;

class VideoDecoder {

	private final String avcMime  = "video/avc";
	private final String mpeg4Mime  = "video/mp4v-es";

	/**
	 * Compared in handleNal against the low four bits of the byte that follows a four-byte start
	 * code.
	 */
	private final int nalTypeSlice = 0x01;
	private final int nalTypeIdr = 0x05;
	private final int nalTypeSei = 0x06;
	private final int nalTypeSps = 0x07;

	private final int stateIdle = 0x01;
	private final int stateConfigured = 0x02;

	private final Object stateLock = new Object();

	private String tag = "MT_VideoPlayer";
	private String mimeType = avcMime;

	private Surface surface = null;
	private MediaCodec codec = null;
	private ByteBuffer[] inputBuffers = null;

	private HandlerThread decodeThread = null;
	private DecoderHandler handler = null;
	private AudioPlayer audioPlayer = null;

	private int width = 1920;
	private int height = 1080;
	/**
	 * 0 until a config payload is posted, 1 once feedPacket has posted it, stateConfigured after
	 * the decode thread has configured and started the codec; feedPacket drops frames while it is
	 * 0.
	 */
	private int configState = 0;
	private byte[] csdBytes = null;
	private int queuedInputs = 0;
	/**
	 * Frames rendered since start or the last flush; at 0 the next output asks the audio player to
	 * check its buffer, and above 1 throttle waits on audio buffering.
	 */
	private int outputCount = 0;
	private long lastSleepTime = 0;
	/**
	 * PTS in ms of the last frame that throttle paced; -1 after a flush, so the next frame only
	 * records its time.
	 */
	private int lastVideoTime = -1;
	private int startVideoTime = -1;
	/**
	 * Pacing gap for frames whose PTS is 0, re-estimated every 30 fed frames.
	 */
	private long frameIntervalMs = 30;
	private long startNanos = -1;

	// bit 0: skip non key NAL units after a flush, bit 1: reset the PTS of the next packet
	private int flushFlags = 0;
	private VideoLocationListener locationListener = null;

	private int paused = 0;
	private int stopping = 0;
	private int frameCount = 0;
	private int decodedCount = 0;
	/**
	 * Frames posted by feedPacket but not yet queued into the codec; feedPacket waits once this
	 * reaches inputThreshold.
	 */
	private int pendingInputs = 0;
	private int inputThreshold = 200;
	private boolean lowLatency = false;
	private int lowLatencyIntervalMs = 100;

	/**
	 * Shared by all instances: codecCount is raised when configuration starts and lowered on
	 * failure or stop, so a second decoder waits for the first to release its codec.
	 */
	private static final Object codecLock = new Object();
	private static int codecCount = 0;

	VideoDecoder(Surface surface, AudioPlayer audioPlayer) {
		this.surface = surface;
		this.audioPlayer = audioPlayer;
		// All codec work runs on this thread's looper through handler.
		this.decodeThread = new HandlerThread("VideoPlayer", Process.THREAD_PRIORITY_AUDIO);
		this.decodeThread.start();
		this.handler = new DecoderHandler(this.decodeThread.getLooper());
		Log.d(tag,"VideoPlayer Created sMediaCodecCount = " + codecCount + "this = " + this);
	}

	/**
	 * Blocks the decode thread before a frame is rendered. A zero timestamp uses wall-clock
	 * pacing; otherwise the frame is paced against the audio position, or against the previous
	 * frame's PTS when audio reports -1.
	 */
	private void throttle(int timeMs) throws InterruptedException {
		if(timeMs == 0) {
			long lowLatencySleepTime = this.frameIntervalMs;
			synchronized(this.stateLock) {
				if (lowLatency) {
					lowLatencySleepTime = this.lowLatencyIntervalMs;
				}
			}
			long timeSinceLastSleep = System.currentTimeMillis() - this.lastSleepTime;
			// Example: a 45 ms interval with 20 ms since the last sleep gives a 25 ms sleep; if 60
			// ms have already passed, no sleep happens.
			long timeToSleep = lowLatencySleepTime - timeSinceLastSleep;
			if(timeToSleep > 0) {
				Thread.sleep(Math.min(timeToSleep, lowLatencySleepTime));
			}

			this.lastSleepTime = System.currentTimeMillis();
			return;
		}

		if(this.outputCount > 1) {
			this.audioPlayer.waitWhileBuffering();
		}

		long currentAudioTime = this.audioPlayer.getPosition();
		if(currentAudioTime == -1L) {
			if(this.lastVideoTime == -1) {
				this.lastVideoTime = timeMs;
				return;
			}

			// No audio clock: sleep for the PTS gap, capped at 100 ms. Example: PTS 1000 then 1040
			// with 10 ms elapsed sleeps 40 ms.
			long timeStampDelta = Math.abs(timeMs - this.lastVideoTime);
			long packgeAdjust = Math.min(timeStampDelta, 100L);
			if(timeMs - this.lastVideoTime < System.currentTimeMillis() - this.lastSleepTime) {
				packgeAdjust -= System.currentTimeMillis() - this.lastSleepTime - (timeMs - this.lastVideoTime);
			}

			this.lastSleepTime = System.currentTimeMillis();
			this.lastVideoTime = timeMs;
			if(packgeAdjust > 0) {
				Thread.sleep(packgeAdjust);
			}

			return;
		}

		// Video ahead of audio sleeps by the gap, capped at 100 ms: audio 1000 and video 1050
		// sleeps 50 ms. Video behind audio is shown at once.
		int timeToWait = (int)(currentAudioTime - timeMs);
		if(timeToWait <= 0) {
			Thread.sleep(Math.min(Math.abs(timeToWait), 100));
		}

		this.lastVideoTime = timeMs;
	}
	
	/**
	 * Reads four ints: time, latitude and longitude in millionths of a degree, and a packed word.
	 * The location is dropped when no listener is set or the payload is under 16 bytes.
	 */
	private void parseLocation(byte[] mData) {
		if(locationListener != null) {
			if(mData == null || mData.length < 16) {
				Log.d(tag, "Location data too short");
				return;
			}
			ByteBuffer bb = ByteBuffer.wrap(mData);
			bb.order(null);
			GPSData data = new GPSData();
			data.time = bb.getInt();
			data.latitude = bb.getInt() / 1000000.0d;
			data.longitude = bb.getInt() / 1000000.0d;
			int val = bb.getInt();
			// Both top bits set marks GPS, with altitude as the signed upper 16 bits. Otherwise
			// the top two bits are the coordinate type and altitude is the signed 14-bit field in
			// bits 16 to 29.
			if((val & 0xC0000000) == 0xC0000000) {
				data.coordType = GPSData.COORD_TYPE_GPS;
				data.altitude = val >> 16;
			}
			else {
				data.coordType = val >>> 30;
				data.altitude = ((val << 2) & 0xFFFF0000) >> 18;
			}
			// Angle is bits 7 to 15 and speed is bits 0 to 6. Example: 0x00642D05 gives coordType
			// 0, altitude 100, angle 90 and speed 5.
			data.angle = (val & 0xFFFF) >>> 7;
			data.speed = (val & 0x7F);
			
			locationListener.onVideoLocationChange(data);
			Log.i(tag, "data = " + data);		
		} else {
			Log.d(tag, "Please set the Location Listener");
		}
		return;
	}

	/**
	 * Posts the first MPEG-4 header as codec config and switches the mime type. The packet is then
	 * fed as a frame, because feedPacket continues after this call.
	 */
	private int sendVosConfig(byte[] data, int ptsInMs) {
		if(this.configState == 0) {
			Message msg = this.handler.obtainMessage(10001, data);
			this.handler.sendMessage(msg);
			this.configState = 1;
			this.mimeType = mpeg4Mime;
		}

		synchronized (this.stateLock) {
	        // Clears the skip-after-flush bit, so frames that follow a new header are no longer
	        // dropped.
	        if ((this.flushFlags & 0x1)!= 0) {
	            this.flushFlags = (this.flushFlags & ~0x1);
	        }
	    }
		
		return 0;
	}
	
	
	/**
	 * Returns -1 only for an SPS, which goes to configuration instead of the codec. After a flush,
	 * every type except IDR, SPS and SEI is dropped until one of those arrives.
	 */
	private int handleNal(byte[] data, int ptsInMs) {
		int nalType = data[4] & 0x0F;

		synchronized (this.stateLock) {
			if ((this.flushFlags & 0x1) != 0) {
				if (nalType != nalTypeIdr && nalType != nalTypeSps && nalType != nalTypeSei) {
					Log.d(tag, "Skip the naltype " + nalType + " after flush");
					return 0;
				}

				this.flushFlags = (this.flushFlags & ~0x1);
			}
		}

		if(nalType == nalTypeSps) {
			Log.d(this.tag, "H264 Config Data Coming NALType = " + nalType);
			if(this.configState == 0) {
				Message msg = this.handler.obtainMessage(10001, data);
				this.handler.sendMessage(msg);
				this.configState = 1;
				this.mimeType = avcMime;
			}

			return -1;
		}
		else if (nalType == nalTypeSei && configState == 0) {
			int spsStart = -1, spsEnd = -1;
			int dataTmpMask = 0;
			for (int i = 0; i + 1 < data.length; i++) {
				// The int keeps only the last four bytes, so it equals 1 right after a 00 00 00 01
				// start code; i - 3 is where that start code begins.
				dataTmpMask = (dataTmpMask << 8) | data[i];			
				if (dataTmpMask == 0x01) {
					int type = data[i + 1] & 0x0F;
					if (type == nalTypeSps) {
						spsStart = i - 3;
						Log.d(this.tag, "Find SPS after SEI, Pos = " + spsStart);
					}
					if (type == nalTypeIdr || type == nalTypeSlice) {
						spsEnd = i - 3;
						Log.d(this.tag, "Find NAL " + type + " after SEI, Pos = " + spsEnd);
						break;
					}
				}
			}

			Log.d(this.tag, "spsstart = " + spsStart + " spsend = " + spsEnd);
			// The config slice runs from the SPS start code to the start code of the first IDR or
			// slice after it. Example: SPS at 20 and IDR at 40 copies bytes 20 to 39, including
			// anything between them.
			if(spsStart != -1 && spsEnd > spsStart) {
				byte[] spsData = new byte[spsEnd - spsStart];
				System.arraycopy(data, spsStart, spsData, 0, spsEnd - spsStart);
				Message msg = this.handler.obtainMessage(10001, spsData);
				this.handler.sendMessage(msg);
				this.configState = 1;
			}
			return 0;
		}
		
		return 0;
	}
	
	private int incrementDecodedCount() {
		synchronized(this.stateLock) {
			this.decodedCount++;
		}
		
		return 0;
	}

	int start() {		
		Log.d(this.tag, "VideoPlayer start sMediaCodecCount = "+ codecCount + "this = " + this);
		this.handler.sendEmptyMessage(10000);
		return 0;
	}
	
	/**
	 * Builds its MediaPacket with true, where feedPacket uses false; the handler sends packets
	 * whose isLocation is set to parseLocation instead of the codec.
	 */
	int queuePacket(byte[] data, int ptsInMs) {
		MediaPacket packet = new MediaPacket(data, ptsInMs, true);
		Message msg = this.handler.obtainMessage(10002, packet);
		this.handler.sendMessage(msg);
		return 0;
	}
	
	void setResolution(int width, int height) {
		this.width = width;
		this.height = height;
		Log.d(this.tag, "device report camera resolution " + this.width + "x" + this.height);
	}
	
    void setLocationListener(VideoLocationListener listener){
    	locationListener = listener;
    }

	void setLowLatency(boolean lowLatency) {
		synchronized(this.stateLock) {
			this.lowLatency = lowLatency;
			if(lowLatency) {
				// With the 100 ms interval this allows 30 frames in flight, against 200 otherwise.
				this.inputThreshold = 3000 / this.lowLatencyIntervalMs;
			}
			else {
				this.inputThreshold = 200;
			}
		}
	}

	/**
	 * The handler's config step overwrites csdBytes with the message payload, so a value set here
	 * is replaced when configuration runs.
	 */
	void setCsd(byte[] data0) {
		this.csdBytes = data0;
	}

    int feedPacket(byte[] data, int ptsInMs) {
		if(data == null || data.length < 5) {
			return 0;
		}

		// Four-byte start code: H.264 NAL. Three-byte start code with the 0xB0 or 0xB6 codes:
		// MPEG-4 header. An ASCII "ISPG" prefix: location data, queued without it. Anything else
		// is ignored.
		if(data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
			if(handleNal(data, ptsInMs) == -1) {
				return 0;	
			}
		} else if((data[0] == 0 && data[1] == 0 && data[2] == 0x01 && ((data[3] & 0xFF) == 0xB0 || (data[3] & 0xFF) == 0xB6 && (data[4] & 0xC0) == 0x00))) {
			sendVosConfig(data, ptsInMs);
		}
		else {
			if(data[0] == 'I' && data[1] == 'S' && data[2] == 'P' && data[3] == 'G') {
				byte[] buffer = new byte[data.length - 4];
				System.arraycopy(data, 4, buffer, 0, buffer.length);
				queuePacket(buffer, ptsInMs);
			}
			return 0;
		}

			// Frames that arrive before any config payload are dropped, since no codec could
			// decode them.
			if(this.configState == 0) {
				Log.d(this.tag, "Raw Stream Error, VOS/SPS should come first, Current Data " + data[0] + " " + data[1] + " " + data[2] + " " + data[3] + " " + data[4]);
				return 0;
			}

			synchronized (this.stateLock) {
				this.pendingInputs = this.pendingInputs + 1;
				if (this.pendingInputs >= this.inputThreshold) {
					// Too many packets queued: wait briefly for the decoder to take one.
					try {
						// wait releases stateLock, so the decode thread can dequeue a packet and
						// notify; after 50 ms the frame is posted anyway.
						this.stateLock.wait(50L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			MediaPacket packet = new MediaPacket(data, ptsInMs, false);
			Message msg = this.handler.obtainMessage(10002, packet);
			this.handler.sendMessage(msg);

			this.frameCount = (this.frameCount+1);
			if (this.startVideoTime == -1) {
				this.startVideoTime = ptsInMs;
			}

			if (this.startNanos == -1L) {
				this.startNanos = System.nanoTime();
			}

			// Every 30 frames, fps is 30 divided by the elapsed seconds, clamped to 15 to 30, and
			// 5 ms is taken off the interval. Example: 30 frames in 1.5 s gives 20 fps and 45 ms;
			// 30 frames in 0.5 s clamps to 30 fps and 28 ms.
			if ((this.frameCount % 30) == 0) {
				long duration = System.nanoTime() - this.startNanos;
				double fps = 30.0E9/duration;
				fps = fps > 30.0 ? 30.0 : (fps < 15.0 ? 15.0 : fps);
				this.frameIntervalMs = ((long) (1000.0 / fps)) - 5;
				this.startNanos = System.nanoTime();
			}
		return 0;
	}

	/**
	 * Sets both flush bits, resets pacing and counters and removes pending packet and output
	 * messages. pendingInputs is zeroed because the removed packets will never be dequeued.
	 */
	void flush() {
		synchronized(this.stateLock) {
			this.flushFlags = 3;
			this.decodedCount = 0;
			this.pendingInputs = 0;
			this.lastVideoTime = -1;
			this.startVideoTime = -1;
			this.queuedInputs = 0;
			this.outputCount = 0;
			this.frameCount = 0;
		}

		this.handler.removeMessages(10002);
		this.handler.removeMessages(10003);
	}

	void pause() {
		synchronized(this.stateLock) {
			if(this.paused == 0) {
				this.paused = 1;
				this.stateLock.notify();
			}
		}
	}

	void resume() {
		synchronized(this.stateLock) {
			if(this.paused == 1) {
				this.paused = 0;
				this.stateLock.notifyAll();
			}

		}
	}

	boolean isResumed() {
		boolean result;
		synchronized(this.stateLock) {
			result = (this.paused == 0);
		}
		return result;
	}

	/**
	 * Clears pause so the decode thread is not left waiting, flushes so the stop message runs
	 * next, then blocks until codecCount is back to 0. Interrupts are ignored while waiting.
	 */
	int stop() {
		Log.d(this.tag, "VideoPlayer stop sMediaCodecCount = "+ codecCount + "this = " + this);

		synchronized(this.stateLock) {
			this.paused = 0;
			this.stopping = 1;
			this.stateLock.notifyAll();
		}

		this.flush();
		this.handler.sendEmptyMessage(10004);

		synchronized(codecLock) {
			while(codecCount > 0) {
				try {
					codecLock.wait();
				} catch (InterruptedException e) {}
			}
		}
		return 0;
	}

	int getLastVideoTime() {
		return this.lastVideoTime;
	}

	/**
	 * startVideoTime is the PTS of the first fed frame, and lastVideoTime is the last paced one.
	 * Example: 1000 and 4000 give 3000 ms played.
	 */
	int getPastVideoTime() {
		Log.d(this.tag, "getPastVideoTime mLastPacketVideoTime = "+ this.lastVideoTime + " mStartVideoTime = " + this.startVideoTime);
		return this.lastVideoTime - this.startVideoTime;
	}

	int getDecodedCount() {
		synchronized(this.stateLock) {
			return this.decodedCount;
		}
	}

	private class DecoderHandler extends Handler
	{
		DecoderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000: {   				               	
					Log.d(tag, "Video Decoder start Finish sMediaCodecCount = " + codecCount + "this = " + this);
					break;
				}
				case 10001: {
					Log.d(tag, "MSG_VIDEO_DECODER_CONFIG sMediaCodecCount = " + codecCount + "this = " + this);
					if(configState == stateConfigured) {
						Log.e(tag, "Video Decoder Has been configed");
						return;
					}

					// Exactly one increment per pass. A failed create or configure below gives it
					// back and wakes waiters.
					synchronized(codecLock) {
						// An interrupt ends the wait early, and the count is still raised.
						while(codecCount > 0) {
							try {
								codecLock.wait();
							} catch (InterruptedException e) {
								break;
							}
						}
						codecCount++;
					}
					try {
						codec = MediaCodec.createDecoderByType(mimeType);
					} catch (Exception e) {
						Log.e(tag,"createDecoderByType:" + mimeType, e);
						codec = null;
					}
					
					if(codec == null) {
						synchronized(codecLock) {
							Log.e(tag, "mMediaCodec Create Failed, sMediaCodecCount=" + codecCount);
							if(codecCount > 0) {
								codecCount--;
							}
							codecLock.notifyAll();
						}
						return;
					}
					Log.d(tag, "mMediaCodec Create OK " + "mMimeString = " + mimeType + " mWidth = " + width + " mHeight = " + height);
					MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
					// The message payload becomes csd-0, so the codec is set up from the SPS or
					// header data posted by feedPacket.
					csdBytes = (byte[])msg.obj;
					mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csdBytes));

					try{	
						codec.configure(mediaFormat, surface, null, 0);
						codec.start();
						inputBuffers = codec.getInputBuffers();
					}catch(Exception e) {
						e.printStackTrace();
						codec.release();
						codec = null;
						synchronized(codecLock) {
							if(codecCount > 0) {
								codecCount--;
							}
							codecLock.notifyAll();
						}
						return;
					}
					Log.d(tag, "Video Decoder confige Finish sMediaCodecCount = "+ codecCount + "this = " + this);
					configState = stateConfigured;

					break;
				}
				case 10002: {
					if(codec == null) {
						Log.e(tag, "mMediaCodec not inited");
						return;
					}

					synchronized(stateLock) {
						// Polls every 10 ms while paused; resume and stop clear the flag.
						while(paused == 1) {
							try {
								stateLock.wait(10L);
							} catch (InterruptedException e){
								e.printStackTrace();
							}
						}
					}

					try {
						MediaPacket packet = (MediaPacket) msg.obj;
						if (packet.isLocation) {
							parseLocation(packet.mData);
							return;					         				
						}

						synchronized(stateLock) {
							// The first packet after a flush gets PTS 0, which sends its frame
							// through throttle's wall-clock pacing.
							if((flushFlags & 0x02) != 0) {
								flushFlags &= ~0x02;
								packet.mPTS = 0;
							}
						}
						int inputIndex = 0;
						inputIndex = codec.dequeueInputBuffer(5000L);
						if ((inputIndex < 0)) { 
							// No input buffer within 5 ms: the packet goes back to the front of
							// the queue, unless stop has begun.
							if (stopping  != 1) {
								sendMessageAtFrontOfQueue(handler.obtainMessage(10002, packet));
							}
						}else{
							inputBuffers[inputIndex].rewind();
							inputBuffers[inputIndex].put(packet.mData);
							codec.queueInputBuffer(inputIndex, 0, packet.size(), packet.mPTS * 1000L, 0);
							queuedInputs = (queuedInputs+1);
							synchronized(stateLock) {
								pendingInputs = (pendingInputs -1);
								stateLock.notifyAll();
							}
						}
						// An output drain runs before the next input, so decoded frames do not
						// back up inside the codec.
						sendMessageAtFrontOfQueue(handler.obtainMessage(10003));
					}catch (IllegalStateException e) {
						e.printStackTrace();
					} catch(ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				}
				case 10003 : {
					try {
						MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
						int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1000L);
						if (outputIndex >= 0){
							if(outputCount == 0 && audioPlayer != null) {
								audioPlayer.checkBufferEmpty();
							}
							outputCount = (outputCount +1);
							throttle((int)(bufferInfo.presentationTimeUs / 1000L));
							// Frames are only rendered while no flush bit is set; otherwise the
							// buffer is released without being shown.
							codec.releaseOutputBuffer(outputIndex, flushFlags == 0);
							incrementDecodedCount();
							// Removing first keeps a single delayed drain pending. When no output
							// is ready, nothing is reposted and the next input message posts a
							// drain again.
							removeMessages(10003);
							sendEmptyMessageDelayed(10003, 30L);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch(ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}catch (InterruptedException e) {
						e.printStackTrace();
					}

					break;
				}
				// Unpauses, stops and releases the codec, lowers codecCount and wakes stop and any
				// waiting configuration, then quits the looper, so this instance handles no later
				// messages.
				case 10004: {
					Log.d(tag,"MSG_VIDEO_DECODER_STOP sMediaCodecCount = "+ codecCount + "this = " + this);

					synchronized(stateLock) {
						if (paused == 1) {
							paused = 0;
							stateLock.notifyAll();
						}
					}
					if (codec != null) {
						try {
							codec.stop();
							codec.release();                           	
						} catch(IllegalStateException e) {
							e.printStackTrace();
							codec.release();
						}
						synchronized(codecLock) {
							if(codecCount > 0) {
								codecCount--;
							}
							codecLock.notifyAll();

						}
					}
					decodeThread.quit();
					Log.d(tag, "Video Decoder stop Finish sMediaCodecCount = "+ codecCount + "this = " + this);

					break;
				}
			}
		}
	}
}
