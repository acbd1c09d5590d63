/*
 * Decodes a queue of compressed audio packets with MediaCodec and writes the resulting PCM to an
 * AudioTrack on a dedicated audio-priority thread. parseConfig builds the track and sets the codec
 * ID, the first queuePacket configures the decoder from that packet, and start posts message
 * 10000, which the handler reposts on every run to take one packet per turn and pass it to
 * feedDecoder. The producer and the playback thread share pendingPackets and the 0/1 flags under
 * bufferLock, using wait/notify to throttle the producer and to wake playback once enough is
 * queued. For live streams, queuePacket instead changes the track's playback rate to keep the
 * queue short.
 */
package com.media.tool;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.media.tool.interfaces.OnBufferListener;

import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class AudioPlayer {

    /**
     * Monitor guarding pendingPackets and the flags; the producer, the playback thread and
     * waitWhileBuffering all wait on it, so each state change that may unblock one of them calls
     * notify or notifyAll.
     */
    private final Object bufferLock = new Object();
	/**
	 * Packets in arrival order: queuePacket appends at the end and the playback handler removes
	 * from index 0.
	 */
	private List<MediaPacket> pendingPackets;

    /**
     * When Build.PRODUCT contains this string, configureDecoder creates the decoder by component
     * name instead of by MIME type.
     */
    private static final String deviceProduct = "generic_ac8317";
    private final int initialBufferMs = 5000;
    private final int bufferTargetMs =  1000;

	private String logTag = "MT_AudioPlayer";
	private String mimeType = "audio/mp4a-latm";
	private MediaCodec codec = null;
	private AudioTrack audioTrack = null;
    private HandlerThread handlerThread = null;
	private PlaybackHandler playbackHandler = null;

	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;

	/**
	 * -1 means no position yet; mediaPosition is the PTS of the packet last taken for decoding,
	 * and positionStartTime is the wall-clock time it was taken, which getPosition extrapolates
	 * from.
	 */
	private int lastPosition = -1;
	private int mediaPosition = -1;
	private long positionStartTime = -1L;
	private int startPosition = -1;

	private int codecId = 0;
	private int sampleRate = 8000;
	/**
	 * Rate currently set on the track in live mode; it differs from sampleRate only while a live
	 * backlog is being played faster.
	 */
	private int currentSampleRate = sampleRate;
	private int channelCount = 1;
	private int bitsPerSample = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Stays 0 until a packet configures the decoder successfully, so after a failed attempt the
	 * next packet retries.
	 */
	private int codecConfigured = 0;

	/**
	 * Raised when the playback thread finds the queue empty and cleared in queuePacket once more
	 * than bufferTargetMs is queued; it drives the listener callbacks and waitWhileBuffering.
	 */
	private int buffering = 1;
	private int paused = 0;
	private int stopped = 0;
	/**
	 * Set by flush on the caller's thread, so that the codec flush itself runs on the playback
	 * thread before the next input.
	 */
	private int flushPending = 0;
	private OnBufferListener bufferListener = null;
    /**
     * 0 for local playback, 1 after setLiveStream; it selects the back-pressure branch in
     * queuePacket.
     */
    private int liveStream = 0;

    /**
     * Runs on handlerThread, and message 10000 is the only case it handles.
     */
    private class PlaybackHandler extends Handler {
        PlaybackHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            MediaPacket p = null;
            switch(msg.what) {
                case 10000:
                    // Reposting first keeps the loop going on every path below, including the
                    // early return on an empty queue; stop removes the pending copy.
                    sendEmptyMessage(10000);
                    synchronized (bufferLock) {
                        // While paused, the thread polls every 10 ms without taking packets; wait
                        // releases bufferLock so pause, resume and the producer can still run.
                        while (paused == 1) {
                            try {
                                bufferLock.wait(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // On an empty queue the listener gets onBuffeing(0, 0, 0), buffering is
                        // raised and the thread blocks until a notify arrives; once stopped it
                        // returns without blocking.
                        if(pendingPackets.isEmpty()) {
                            try {
                                if (bufferListener != null) {
                                    bufferListener.onBuffeing(0, 0, 0);
                                }
                                buffering = 1;
                                if (stopped == 1) {
                                    Log.d(logTag, "start wait mStopped = " + stopped);
                                } else {
                                    Log.d(logTag, "start mObject wait");
                                    bufferLock.wait();
                                    Log.d(logTag, "stop mObject wait");
                                }
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                            return ;
                        }
                        p = pendingPackets.get(0);
                        // The position clock restarts from this packet's PTS at the moment it is
                        // taken.
                        mediaPosition = p.mPTS;
                        positionStartTime = System.currentTimeMillis();
                        pendingPackets.remove(0);
                        // Wakes one waiter, such as a producer held in queuePacket's throttling
                        // loop.
                        bufferLock.notify();
                    }
                    // Decoding runs outside the lock so the producer can keep queuing meanwhile.
                    feedDecoder(p.mData);
                    break;
            }
        }
    }

	/**
	 * The thread starts before the handler is created so its looper exists; nothing is posted
	 * until start.
	 */
	AudioPlayer() {
		pendingPackets = new ArrayList<MediaPacket>();
		handlerThread = new HandlerThread("AudioPlayer", Process.THREAD_PRIORITY_AUDIO);
		handlerThread.start();
		playbackHandler = new PlaybackHandler(handlerThread.getLooper());
	}

	/**
	 * Calls AudioTrack.setVolume(float) through reflection and returns its int result, or -1 when
	 * the lookup or the call throws, for example when the method does not exist.
	 */
	private int setTrackVolume(AudioTrack track1, float volume) {
		int ret = -1;
		try {
			Class<?> cls = Class.forName("android.media.AudioTrack");
			Method method = cls.getMethod("setVolume", Float.TYPE);
			if (method != null) {
				Object ret1 = method.invoke(track1, volume);
				Log.d(logTag, "setVolume return " + ret1);
				ret = (Integer) ret1;
			} else {
				Log.w(logTag, "not found setVolume");
			}
		} catch (Exception e) {
			Log.e(logTag, "failed to call setVolume()");
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Submits one packet to the decoder, then drains and plays all output ready so far, all on the
	 * playback thread; if one of the three caught exceptions is thrown, it is printed and the
	 * packet is lost.
	 */
	private void feedDecoder(byte[] feedData) {
		try {
			synchronized (bufferLock) {
				if (flushPending == 1) {
					codec.flush();
					flushPending = 0;
				}
			}

			int offset = 0;
			// A timeout of -1 blocks until an input buffer is free.
			int inputBufIndex = codec.dequeueInputBuffer(-1L);
			if (inputBufIndex < 0) {
				Log.d(logTag, "failed to dequeueInputBuffer buffer");
				return;
			}

			// A packet beginning with 0xFF 0xF1, the same header configureDecoder requires for
			// AAC, has its first 7 bytes skipped, so only the payload after them is queued.
			if (feedData[0] == -1 && feedData[1] == -15) {
				offset = 7;
			}
			inputBuffers[inputBufIndex].rewind();
			inputBuffers[inputBufIndex].put(feedData, offset,
					feedData.length - offset);

			// Every input is queued with presentation time 0 and no flags.
			codec.queueInputBuffer(inputBufIndex, 0, feedData.length - offset,
					0L, 0);

			BufferInfo info = new BufferInfo();
			// Every output ready after this input is drained, each wait up to 5 ms (the timeout is
			// in microseconds), until INFO_TRY_AGAIN_LATER says none is ready. stop() may null the
			// track meanwhile.
			AudioTrack track = audioTrack;
			int outputBufIndex;
			while ((outputBufIndex = codec.dequeueOutputBuffer(info, 5000L)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (outputBufIndex >= 0) {
					// Exactly info.size bytes are copied out, and clear resets the buffer before
					// it is handed back to the codec.
					byte[] outputData = new byte[info.size];
					outputBuffers[outputBufIndex].get(outputData);
					outputBuffers[outputBufIndex].clear();
					if (info.size > 0 && track != null) {
						track.write(outputData, 0, info.size);
					}
					codec.releaseOutputBuffer(outputBufIndex, false);
				} else {
					// A replaced output array is fetched again. On a new format, the track rate
					// follows the decoder's sample rate.
					if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						outputBuffers = codec.getOutputBuffers();
					} else {
						if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && track != null) {
							MediaFormat format = codec.getOutputFormat();
							Log.d(logTag, "Output format has changed to " + format);
							track.setPlaybackRate(format.getInteger("sample-rate"));
						}
					}
				}
			}
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException index_except) {
			index_except.printStackTrace();
		} catch (BufferOverflowException buffer_except) {
			buffer_except.printStackTrace();
		}

	}

	/**
	 * Chooses the MIME type from codecId, creates and starts the decoder and caches its buffer
	 * arrays, returning 0 on success and -1 on any failure. For codec ID 86018, data must start
	 * with an ADTS header, because csd-0, the sample rate and the channel count are all derived
	 * from it, overriding the values from parseConfig.
	 */
	private int configureDecoder(byte[] data) {
		byte[] inputBuffer = null;
		try {
			if (codecId == 86018) {
				if (data[0] == -1 && data[1] == -15) {
					mimeType = "audio/mp4a-latm";
					// build the csd-0 config from the ADTS header
					inputBuffer = new byte[2];
					// Example: data[2]=0x50 and data[3]=0x80 give frequencyIndex 4 and chanelIndex
					// 2, so inputBuffer[0] = ((1+1)<<3) + (4>>1) = 0x12 and inputBuffer[1] =
					// (0<<7) + (2<<3) = 0x10, and below sampleRate becomes 44100 and channelCount
					// 2.
					byte frequencyIndex = (byte) (data[2] >> 2 & 0xF);
					byte chanelIndex = (byte) ((data[2] & 1) << 2 | (data[3] >> 6 & 3));
					inputBuffer[0] = (byte) ((((data[2] >> 6 & 3) + 1 & 0x1F) << 3) + (frequencyIndex >> 1 & 7));
					inputBuffer[1] = (byte) (((frequencyIndex & 1) << 7) + ((chanelIndex & 15) << 3));

					int frequencyTable[] = { 96000, 88200, 64000, 48000,
							44100, 32000, 24000, 22050, 16000, 12000, 11025,
							8000, 7350 };
					int chanelTable[] = { 0, 1, 2 };
					sampleRate = frequencyTable[frequencyIndex];
					// A channel index beyond the three-entry table throws
					// ArrayIndexOutOfBoundsException, which the catch below turns into a -1
					// return.
					channelCount = chanelTable[chanelIndex];
				} else {
                    Log.e(logTag, "Only Support ADTS AAC now " + data[0] + " " + data[1]);
                    return -1;
                }
            } else {
                // Codec IDs 86017 and 65536 get no csd-0, so the format uses the sample rate and
                // channel count set by parseConfig.
                if (codecId == 86017) {
                    mimeType = "audio/mpeg";
                    inputBuffer = null;
                } else {
                    if (codecId == 65536) {
                        mimeType = "audio/raw";
                        inputBuffer = null;
                    } else {
                        Log.e(logTag, "Audio Codec ID Error = " + codecId);
                        return -1;
                    }
                }
            }
            // On a matching product the decoder is chosen by component name, whatever mimeType was
            // chosen above.
            if (Build.PRODUCT.contains(deviceProduct)) {
                codec = MediaCodec.createByCodecName("OMX.google.aac.decoder");
                Log.d(logTag, "Build.Product = " + Build.PRODUCT + " Create Audio MediaCodec by name: OMX.google.aac.decoder");
            } else {
                codec = MediaCodec.createDecoderByType(mimeType);
                Log.d(logTag, "Build.Product = " + Build.PRODUCT + " Create Audio MediaCodec by tyoe: " + mimeType);
            }
		} catch (ArrayIndexOutOfBoundsException except) {
			Log.e(logTag, "ArrayIndexOutOfBoundsException:", except);
			return -1;
		} catch (Exception e) {
			Log.e(logTag, "createDecoderByType:" + mimeType + " Failed", e);
			return -1;
		}

		Log.d(logTag, "mCodecId = " + codecId + " mSampleRate = "
				+ sampleRate + " mChanel = " + channelCount);
		MediaFormat format = MediaFormat.createAudioFormat(mimeType,
				sampleRate, channelCount);

		if (inputBuffer != null) {
			format.setByteBuffer("csd-0", ByteBuffer.wrap(inputBuffer));
		}
		try {
			codec.configure(format, null, null, 0);
			codec.start();
			inputBuffers = codec.getInputBuffers();
			outputBuffers = codec.getOutputBuffers();
		} catch (Exception e) {
			e.printStackTrace();
			// Releasing on failure leaves codec null and codecConfigured at 0, so the next queued
			// packet retries with a fresh decoder.
			codec.release();
			codec = null;
			return -1;
		}
		Log.d(logTag, "Audio MediaCodec Create OK " + codec);
		return 0;
	}

	/**
	 * Span between the first and last queued PTS, 0 for an empty or one-packet queue; e.g. PTS
	 * 3000 to 4200 gives 1200. Callers already holding bufferLock re-enter it.
	 */
	private int bufferedDuration() {
		synchronized (bufferLock) {
			if (pendingPackets.size() == 0) {
				return 0;
			}
	
			MediaPacket firstPacket = pendingPackets.get(0);
			MediaPacket lastPacket = pendingPackets.get(pendingPackets.size() - 1);
	
			return lastPacket.mPTS - firstPacket.mPTS;
		}
	}

	/**
	 * Posts the first message 10000; from then on the handler reposts it itself.
	 */
	int start() {
		stopped = 0;
		playbackHandler.sendEmptyMessage(10000);
		return 0;
	}

	/**
	 * Volume is 0 for muted == 1 and full for any other value; nothing happens before parseConfig
	 * creates the track.
	 */
	int setMuted(int muted) {
		synchronized (bufferLock) {
			if (audioTrack != null) {
				if (muted == 1) {
					setTrackVolume(audioTrack, 0.0F);
				} else {
					setTrackVolume(audioTrack, 1.0F);
				}
			}
		}
		return 0;
	}

	void setBufferListener(OnBufferListener listener) {
		bufferListener = listener;
	}

	/**
	 * Expects comma-separated key:value text; a key matches if it contains "codec_id",
	 * "samplerate" or "channel", so a later pair overwrites an earlier one, and a non-integer
	 * value throws NumberFormatException to the caller. Channel 2 gives stereo output, any other
	 * value mono.
	 */
	void parseConfig(byte[] data) {
		String dataStr = new String(data);
		String[] optStr0 = dataStr.split(",");
		int channel_config = AudioFormat.CHANNEL_OUT_MONO;
		for (String str : optStr0) {
			String[] optStr1 = str.split(":");
			if (optStr1[0].contains("codec_id")) {
				codecId = Integer.parseInt(optStr1[1]);
			}
			if (optStr1[0].contains("samplerate")) {
				sampleRate = Integer.parseInt(optStr1[1]);
			}
			if (optStr1[0].contains("channel")) {
				channelCount = Integer.parseInt(optStr1[1]);
				if (channelCount == 2) {
					channel_config = AudioFormat.CHANNEL_OUT_STEREO;
				} else {
					channel_config = AudioFormat.CHANNEL_OUT_MONO;
				}
			}
		}
		
		Log.d(logTag, "Create Audio Track mSampleRate = " + sampleRate
				+ " mChannel = " + channelCount + " bit = " + bitsPerSample);
		// Twice the platform minimum, and five times that for codec ID 86017; e.g. a minimum of
		// 4096 bytes gives 8192, or 40960.
		int bufferSize = 2 * AudioTrack.getMinBufferSize(
				sampleRate, channel_config, bitsPerSample);
		if (codecId == 86017) {
			bufferSize *= 5;
		}

		synchronized (bufferLock) {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channel_config, bitsPerSample, bufferSize, AudioTrack.MODE_STREAM);
			audioTrack.play();
		}
		Log.d(logTag, "mAudioTrack = " + audioTrack + " audioBufferSize = "
				+ bufferSize);
	}

	/**
	 * The first packet also configures the decoder; if that fails, the packet is dropped without
	 * being queued.
	 */
	void queuePacket(byte[] data, int pts) {
		MediaPacket p;
		
		synchronized (bufferLock) {
			if (codecConfigured == 0) {
				if (configureDecoder(data) == -1) {
					return;
				}
				codecConfigured = 1;
			}

			p = new MediaPacket(data, pts);
			// startPosition holds the first PTS queued since creation or the last flush, and
			// getPlaybackOffset measures from it.
			if (startPosition == -1) {
				startPosition = pts;
			}
			pendingPackets.add(p);
			
			// While more than initialBufferMs is queued, the producer wakes playback, which may still
			// wait for buffering to end, and waits in 5 ms steps. wait releases bufferLock so
			// playback can drain.
			if (liveStream == 0) { // local stream
              
                	while(true) {
                		if (bufferedDuration() > initialBufferMs) {
                			try {
								bufferLock.notifyAll();
								bufferLock.wait(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                		} else {
                			break;
                		}
                	}
              
               
			} else { // living stream
				// A live queue spanning more than 50000 is discarded whole, including the packet
				// just added.
				if (bufferedDuration() > 50000) {
					Log.d(logTag, "Living Stream buffer too big " + bufferedDuration() + "ms, drop the buffer");
					pendingPackets.clear();
					return;
				}
				
				// Above initialBufferMs the track plays 5% fast to drain the backlog, e.g. 44100
				// becomes 46305; below bufferTargetMs it returns to the nominal rate, and between
				// the two limits the current rate is kept.
				if (bufferedDuration() > initialBufferMs) {
					if (currentSampleRate != sampleRate * 21 / 20) {
						currentSampleRate = sampleRate * 21 / 20;
						if(audioTrack != null){
							audioTrack.setPlaybackRate(currentSampleRate);
						}
						Log.d(logTag, "Living Stream buffer a little big " + bufferedDuration()
								+ "ms, set audio samplerate to " + currentSampleRate);
					}
				} else if (bufferedDuration() < bufferTargetMs) {
					if (currentSampleRate != sampleRate) {
						currentSampleRate = sampleRate;
						if (audioTrack != null) {
							audioTrack.setPlaybackRate(currentSampleRate);
						}
						Log.d(logTag, "Living Stream buffer " + bufferedDuration()
								+ "ms, set audio samplerate to " + currentSampleRate);
					}
				}
			}

			// Once more than bufferTargetMs is queued, buffering ends and notifyAll wakes the
			// playback thread blocked on the empty queue and any waitWhileBuffering caller.
			// Otherwise progress is reported as a percentage capped at 100, e.g. 400 of 1000 gives
			// 40; a negative span returns with no report.
			if (buffering == 1) {
				if (bufferedDuration() > bufferTargetMs) {
					buffering = 0;
					bufferLock.notifyAll();
					if (bufferListener != null) {
						bufferListener.onBuffeing(1, 0, 0);
					}
				} else if (bufferListener != null) {
					int percentage = bufferedDuration() * 100 / bufferTargetMs;
					if (percentage < 0) {
						return;
					} else {
						if (percentage > 100) {
							percentage = 100;
						}
						bufferListener.onBuffeing(0, percentage, 0);
					}
				}
			}
		}
	}

	/**
	 * Drops queued packets and resets the position fields, so getPosition returns -1 until the
	 * playback thread takes the next packet.
	 */
	void flush() {
		synchronized (bufferLock) {
			pendingPackets.clear();
			bufferLock.notify();
			flushPending = 1;
			mediaPosition = -1;
			startPosition = -1;
		}
	}

	/**
	 * Only the handler's packet loop stops here; the track itself is not paused.
	 */
	void pause() {
		synchronized (bufferLock) {
			if (paused == 0) {
				paused = 1;
				bufferLock.notify();
			}
		}
	}

	void resume() {
		synchronized (bufferLock) {
			if (paused == 1) {
				paused = 0;
				bufferLock.notify();
			}
		}
	}

	boolean isPlaying() {
		synchronized (bufferLock) {
			return paused == 0;
		}
	}

	/**
	 * Adds the wall time since the last packet was taken to its PTS, e.g. PTS 2000 taken 150 ms
	 * ago gives 2150. While paused it returns the value from the last call, so the position
	 * freezes there.
	 */
	int getPosition() {
		if (mediaPosition == -1) {
			return -1;
		}

		if (paused == 1) {
			return lastPosition;
		}

		lastPosition = (int) (mediaPosition
				+ (System.currentTimeMillis() - positionStartTime));
		return lastPosition;
	}

	/**
	 * Example: start 1000 and current 4500 give 3500.
	 */
	int getPlaybackOffset() {
		Log.d(logTag, "mStartPlaybackPosition = " + startPosition
				+ " mCurrentMediaPosition = " + mediaPosition);
		return mediaPosition - startPosition;
	}

	/**
	 * Wakes all waiters, drops the pending message and quits the handler thread, then stops and
	 * releases the decoder and the track. paused is cleared so a handler polling in the pause loop
	 * exits, and stopped keeps the empty-queue branch from blocking; exceptions are printed and 0
	 * is returned either way.
	 */
	int stop() {
		try {
			synchronized (bufferLock) {
				paused = 0;
				stopped = 1;
				Log.d(logTag, "stop call mStopped = " + stopped);
				pendingPackets.clear();
				bufferLock.notifyAll();
				playbackHandler.removeMessages(10000);
                handlerThread.quit();
				if (codec != null) {
					try {
						codec.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					codec.release();
				}
				if (audioTrack != null) {
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Reports onBuffeing(1, 0, 0) only when the queue is empty.
	 */
	void checkBufferEmpty() {
		if (bufferListener != null && pendingPackets.isEmpty()) {
				bufferListener.onBuffeing(1, 0, 0);
		}
	}

	/**
	 * Blocks the caller, polling every 10 ms, until buffering ends, stop is called or the queue is
	 * empty.
	 */
	void waitWhileBuffering() {
		synchronized (bufferLock) {
			while (buffering == 1 && stopped == 0 && !pendingPackets.isEmpty()) {
				try {
						bufferLock.wait(10);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	int setLiveStream() {
		liveStream = 1;
		return 0;
	}
}
