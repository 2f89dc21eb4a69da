/*
 * Turns a stream of 16-bit audio samples from a magnetic stripe read into bits that are written
 * into a FrameDecoder. processSample is called once per sample and works in four steps: it stores
 * the sample in a 64-slot ring, reduces it to a two-level signal by one of five decoderType paths,
 * finds level changes, and measures the number of samples between them. A state machine held in
 * frame (IDLE, PREAMBLE, DATA) acts on those gaps. A run of regular gaps opens PREAMBLE, a longer
 * gap after enough of them switches to DATA, and in DATA groups of gaps are matched against the
 * bit period to emit bits. Hysteresis thresholds for the filtered paths are adapted from recorded
 * signal peaks, and reset, called by the constructor, sets up all state.
 */
package app.bridge;

/**
 * Each instance holds the history of one sample stream in its fields, so samples must arrive in
 * order, one call per sample.
 */
public final class SwipeDecoder {

    /**
     * Length of every per-sample ring array; writeIndex, headIndex, prevIndex and lag1 to lag11
     * all wrap modulo this value, and the oldest slot any path reads is 31 back.
     */
    private static final int BUFFER_SIZE = 64;
    /**
     * Length of the gap-averaging window in addToWindow, and also the minimum preambleCount before
     * PREAMBLE may switch to DATA, so by then the window holds real gaps rather than the zeros
     * left by clearWindow.
     */
    private static final int INSTANCES = 48;
    /**
     * Ring length for edge intervals buffered in DATA state; intervalIndex writes into it and
     * bitIndex consumes from it.
     */
    private static final int INTERVAL_BUFFER_SIZE = 20;
    /**
     * Number of high and low peaks kept for threshold averaging.
     */
    private static final int SAMPLES_LIMIT = 24;

    /**
     * Selects which sample-to-level path processSample runs; each constant has its own branch
     * there.
     */
    public enum DecoderType {
        NORMAL,
        MOTOROLA,
        NexusOneWithOldSwiper,
        DiffNew2K,
        DiffNew4K
    }

    /**
     * Passed to FrameDecoder and read back through frame.getMode(); under LENGTH, peak recording
     * stops and thresholds stay at plus or minus 300.
     */
    public enum StatusCode {
        SILENCE,
        LENGTH
    }

    /**
     * Direction of the level change between prevIndex and headIndex for one sample.
     */
    public enum EdgeType {
        NO_EDGE,
        RAISING,
        FALLING
    }

    public DecoderType decoderType;
    public FrameDecoder frame;

    public int sampleRate;
    /**
     * Bit flags read by the NORMAL path and by updateThresholds. 2 forces filtering on, 1 (without
     * 2) turns it off, 32 swaps the filter coefficient set and 16 skips one-sample spike removal.
     * 8 fixes thresholds at plus or minus 300, and 4 uses a quarter instead of half of the mean
     * peak.
     */
    public int mode;

    /**
     * Circular peak histories filled by recordPeak: falling edges add maxima here, and rising
     * edges add minima to lowPeaks.
     */
    public double[] highPeaks = new double[SAMPLES_LIMIT];
    public double[] lowPeaks = new double[SAMPLES_LIMIT];

    /**
     * Last 48 gap lengths seen in PREAMBLE, with out-of-range gaps stored as 9999; sumWindow
     * tracks their total.
     */
    public int[] windowSamples = new int[INSTANCES];
    /**
     * Gaps between edges in DATA state, written at intervalIndex and consumed from bitIndex.
     */
    public int[] intervals = new int[INTERVAL_BUFFER_SIZE];

    /**
     * Builds the FrameDecoder first because reset, called last, resets frame and allocates every
     * ring array. The StatusCode goes to the frame, while decodingMode becomes the bit-flag field
     * mode.
     */
    public SwipeDecoder(final StatusCode mode, final int sampleRate, final int magneticStripeType,
                        final DecoderType decoderType, final FieldSpec[] fieldSpecs, int decodingMode) {
        this.decoderType = decoderType;
        frame = new FrameDecoder(mode, sampleRate, magneticStripeType, fieldSpecs);
        this.sampleRate = sampleRate;

        this.mode = decodingMode;

        reset();
    }

    /**
     * Runs one sample through the selected level path, then edge detection and the frame state
     * machine, and then advances every ring index by one slot.
     */
    public boolean processSample(final short sample) {
        samples[writeIndex] = sample;

        // NORMAL path: an optional recursive filter over nine inputs and eight past outputs, then
        // hysteresis thresholding into full-scale levels, then removal of one- and two-sample
        // spikes.
        if (decoderType == DecoderType.NORMAL) {
            // Flag 2 keeps the filter running whatever the frame state is.
            if ((mode & 2) == 2) {
                if ((mode & 32) == 32) {
                    filtered[writeIndex] = (1.2254131636585E-5 * samples[writeIndex] + 9.803305309268E-5 * samples[lag1] + 3.4311568582438E-4 * samples[lag2] + 6.8623137164876E-4 * samples[lag3] + 8.5778921456095E-4 * samples[lag4] + 6.8623137164876E-4 * samples[lag5] + 3.4311568582438E-4 * samples[lag6] + 9.803305309268E-5 * samples[lag7] + 1.2254131636585E-5 * samples[lag8] - (-5.082691067292929 * filtered[lag1] + 11.671939441545106 * filtered[lag2] - 15.716031988819847 * filtered[lag3] + 13.515543856388458 * filtered[lag4] - 7.579335682826081 * filtered[lag5] + 2.700585579498258 * filtered[lag6] - 0.557983022920296 * filtered[lag7] + 0.051109942126294 * filtered[lag8]));
                } else if (sampleRate < 6000) {
                    filtered[writeIndex] = (0.00122130219055 * samples[writeIndex] + 0.009770417524403 * samples[lag1] + 0.034196461335411 * samples[lag2] + 0.068392922670821 * samples[lag3] + 0.085491153338527 * samples[lag4] + 0.068392922670821 * samples[lag5] + 0.034196461335411 * samples[lag6] + 0.009770417524403 * samples[lag7] + 0.00122130219055 * samples[lag8] - (-2.18280371723522 * filtered[lag1] + 2.990304913083172 * filtered[lag2] - 2.530910169286827 * filtered[lag3] + 1.500195796490402 * filtered[lag4] - 0.60090342497911 * filtered[lag5] + 0.160374894400523 * filtered[lag6] - 0.02545031672786 * filtered[lag7] + 0.001845385035817 * filtered[lag8]));
                } else {
                    filtered[writeIndex] = (0.015790482894183 * samples[writeIndex] + 0.126323863153463 * samples[lag1] + 0.442133521037121 * samples[lag2] + 0.884267042074242 * samples[lag3] + 1.105333802592802 * samples[lag4] + 0.884267042074242 * samples[lag5] + 0.442133521037121 * samples[lag6] + 0.126323863153463 * samples[lag7] + 0.015790482894183 * samples[lag8] - (0.703089537654633 * filtered[lag1] + 1.260523059873258 * filtered[lag2] + 0.553059169732008 * filtered[lag3] + 0.392799319753115 * filtered[lag4] + 0.09882634346948 * filtered[lag5] + 0.030423827492119 * filtered[lag6] + 0.003366207326548 * filtered[lag7] + 0.000276155609659 * filtered[lag8]));
                }
            } else {
                // Filtering runs only while a frame is being decoded or settleCount is still
                // counting down, and never when flag 1 is set; otherwise the raw sample passes
                // through unchanged.
                if ((frame.getState() != FrameDecoder.State.IDLE || settleCount != 0) && (mode & 1) != 1) {
                    if ((mode & 32) == 32) {
                        filtered[writeIndex] = (1.2254131636585E-5 * samples[writeIndex] + 9.803305309268E-5 * samples[lag1] + 3.4311568582438E-4 * samples[lag2] + 6.8623137164876E-4 * samples[lag3] + 8.5778921456095E-4 * samples[lag4] + 6.8623137164876E-4 * samples[lag5] + 3.4311568582438E-4 * samples[lag6] + 9.803305309268E-5 * samples[lag7] + 1.2254131636585E-5 * samples[lag8] - (-5.082691067292929 * filtered[lag1] + 11.671939441545106 * filtered[lag2] - 15.716031988819847 * filtered[lag3] + 13.515543856388458 * filtered[lag4] - 7.579335682826081 * filtered[lag5] + 2.700585579498258 * filtered[lag6] - 0.557983022920296 * filtered[lag7] + 0.051109942126294 * filtered[lag8]));
                    } else if (sampleRate < 6000) {
                        filtered[writeIndex] = (0.00122130219055 * samples[writeIndex] + 0.009770417524403 * samples[lag1] + 0.034196461335411 * samples[lag2] + 0.068392922670821 * samples[lag3] + 0.085491153338527 * samples[lag4] + 0.068392922670821 * samples[lag5] + 0.034196461335411 * samples[lag6] + 0.009770417524403 * samples[lag7] + 0.00122130219055 * samples[lag8] - (-2.18280371723522 * filtered[lag1] + 2.990304913083172 * filtered[lag2] - 2.530910169286827 * filtered[lag3] + 1.500195796490402 * filtered[lag4] - 0.60090342497911 * filtered[lag5] + 0.160374894400523 * filtered[lag6] - 0.02545031672786 * filtered[lag7] + 0.001845385035817 * filtered[lag8]));
                    } else {
                        filtered[writeIndex] = (0.015790482894183 * samples[writeIndex] + 0.126323863153463 * samples[lag1] + 0.442133521037121 * samples[lag2] + 0.884267042074242 * samples[lag3] + 1.105333802592802 * samples[lag4] + 0.884267042074242 * samples[lag5] + 0.442133521037121 * samples[lag6] + 0.126323863153463 * samples[lag7] + 0.015790482894183 * samples[lag8] - (0.703089537654633 * filtered[lag1] + 1.260523059873258 * filtered[lag2] + 0.553059169732008 * filtered[lag3] + 0.392799319753115 * filtered[lag4] + 0.09882634346948 * filtered[lag5] + 0.030423827492119 * filtered[lag6] + 0.003366207326548 * filtered[lag7] + 0.000276155609659 * filtered[lag8]));
                    }
                    // settleCount, set to 150 on preamble entry, keeps filtering on for that many
                    // filtered samples even if the state falls back to IDLE.
                    if (settleCount > 0) {--settleCount;}
                } else {
                    filtered[writeIndex] = samples[writeIndex];
                }
            }

            // Hysteresis: the level changes only when the filtered value reaches highThreshold or
            // lowThreshold, and in between it repeats the previous level, so noise inside the band
            // cannot toggle it.
            if (filtered[writeIndex] >= highThreshold) {
                levels[writeIndex] = 32767;
            } else if (filtered[writeIndex] <= lowThreshold) {
                levels[writeIndex] = -32768;
            } else {
                levels[writeIndex] = levels[lag1];
            }

            // A lone opposite level between two equal ones, such as low, high, low across lag2,
            // lag1 and writeIndex, is rewritten to match its neighbours. This runs when sampleRate
            // is below 6000 unless flag 16 is set.
            if (sampleRate < 6000 && (mode & 16) != 16) {
                if (levels[lag2] <= -32768 && levels[lag1] >= 32767 && levels[writeIndex] <= -32768) {
                    levels[lag1] = -32768;
                } else if(levels[lag2] >= 32767 && levels[lag1] <= -32768 && levels[writeIndex] >= 32767) {
                    levels[lag1] = 32767;
                }
            }

            // When sampleRate is below 5000, a two-sample spike such as low, high, high, low
            // across lag3 to writeIndex is also flattened, rewriting both lag1 and lag2.
            if (sampleRate < 5000) {
                if (levels[lag3] <= -32768 && levels[lag2] >= 32767 && levels[lag1] >= 32767
                        && levels[writeIndex] <= -32768) {
                    levels[lag1] = -32768;
                    levels[lag2] = -32768;
                } else if(levels[lag3] >= 32767 && levels[lag2] <= -32768 && levels[lag1] <= -32768
                        && levels[writeIndex] >= 32767) {
                    levels[lag1] = 32767;
                    levels[lag2] = 32767;
                }
            }
        } else if (decoderType == DecoderType.MOTOROLA) {
            // MOTOROLA path: there is no filter, and the level flips on each qualifying local
            // maximum of the raw signal. The decision is made five samples late, at lag5, so five
            // newer samples are available for comparison.
            filtered[writeIndex] = samples[writeIndex];

            // After a flip, holdCount copies the previous level forward for the next seven samples
            // and blocks further flips.
            if (holdCount != 0) {
                levels[lag5] = levels[wrapIndex(writeIndex, 6, BUFFER_SIZE)];
                if (holdCount > 0) {--holdCount;}
            } else {
                // No flip happens unless the lag5 value is at least 7000 and no smaller than any
                // other value in the eleven slots from lag10 to writeIndex.
                if (filtered[lag5] < filtered[lag10] || filtered[lag5] < filtered[lag9] || filtered[lag5] < filtered[lag8]
                        || filtered[lag5] < filtered[lag7] || filtered[lag5] < filtered[lag6] || filtered[lag5] < filtered[writeIndex]
                        || filtered[lag5] < filtered[lag1] || filtered[lag5] < filtered[lag2] || filtered[lag5] < filtered[lag3]
                        || filtered[lag5] < filtered[lag4] || filtered[lag5] < 7000.0 || filtered[lag5] <= 0.0
                        && filtered[wrapIndex(writeIndex, 4, BUFFER_SIZE)] <= 0.0) {
                    levels[lag5] = levels[wrapIndex(writeIndex, 6, BUFFER_SIZE)];
                } else if (sampleTime - lastMarkTime > 14 && sampleTime - lastMarkTime < 18) {
                    levels[lag5] = levels[wrapIndex(writeIndex, 6, BUFFER_SIZE)];
                } else {
                    // The flip is relative to the level one slot older: a non-negative level
                    // becomes -32768 and a negative one becomes 32767.
                    if (levels[wrapIndex(writeIndex, 6, BUFFER_SIZE)] >= 0) {
                        levels[lag5] = -32768;
                    } else {
                        levels[lag5] = 32767;
                    }

                    holdCount = 7;
                    lastMarkTime = sampleTime;
                }
            }
        } else if (decoderType == DecoderType.NexusOneWithOldSwiper) {
            // NexusOneWithOldSwiper path: spike removal runs on the raw samples first and matches
            // only full-scale values, so it acts only where the input is clipped.
            altWave[writeIndex] = samples[writeIndex];

            if (altWave[lag2] <= -32768.0 && altWave[lag1] >= 32767.0 && altWave[writeIndex] <= -32768.0) {
                altWave[lag1] = -32768.0;
            } else if (altWave[lag2] >= 32767.0 && altWave[lag1] <= -32768.0 && altWave[writeIndex] >= 32767.0) {
                altWave[lag1] = 32767.0;
            }

            if (altWave[lag3] <= -32768.0 && altWave[lag2] >= 32767.0 && altWave[lag1] >= 32767.0
                    && altWave[writeIndex] <= -32768.0) {
                altWave[lag1] = -32768.0;
                altWave[lag2] = -32768.0;
            } else if (altWave[lag3] >= 32767.0 && altWave[lag2] <= -32768.0 && altWave[lag1] <= -32768.0
                    && altWave[writeIndex] >= 32767.0) {
                altWave[lag1] = 32767.0;
                altWave[lag2] = 32767.0;
            }

            // Filtered at lag3 rather than at writeIndex because the spike removal above may still
            // rewrite lag1 and lag2. It uses the same coefficients as the NORMAL low-rate branch,
            // shifted three slots back.
            filtered[lag3] = 0.00122130219055 * altWave[lag3] + 0.009770417524403 * altWave[lag4]
                    + 0.034196461335411 * altWave[lag5] + 0.068392922670821 * altWave[lag6]
                    + 0.085491153338527 * altWave[lag7] + 0.068392922670821 * altWave[lag8]
                    + 0.034196461335411 * altWave[lag9] + 0.009770417524403 * altWave[lag10]
                    + 0.00122130219055 * altWave[lag11]
                    - (-2.18280371723522 * filtered[lag4] + 2.990304913083172 * filtered[lag5]
                    - 2.530910169286827 * filtered[lag6] + 1.500195796490402 * filtered[lag7]
                    - 0.60090342497911 * filtered[lag8] + 0.160374894400523 * filtered[lag9]
                    - 0.02545031672786 * filtered[lag10] + 0.001845385035817 * filtered[lag11]);

            // Thresholds here stay at plus or minus 300, since recordPeak returns early for this
            // decoder type and updateThresholds restores the fixed values.
            if (filtered[lag3] >= highThreshold) {
                levels[lag3] = 32767;
            } else if (filtered[lag3] <= lowThreshold) {
                levels[lag3] = -32768;
            } else {
                levels[lag3] = levels[lag4];
            }

            // Level spike removal also runs three slots back, across lag3 to lag6.
            if (levels[lag5] <= -32768 && levels[lag4] >= 32767 && levels[lag3] <= -32768) {
                levels[lag4] = -32768;
            } else if (levels[lag5] >= 32767 && levels[lag4] <= -32768 && levels[lag3] >= 32767) {
                levels[lag4] = 32767;
            }

            if (levels[lag6] <= -32768 && levels[lag5] >= 32767 && levels[lag4] >= 32767
                    && levels[lag3] <= -32768) {
                levels[lag4] = -32768;
                levels[lag5] = -32768;
            } else if (levels[lag6] >= 32767 && levels[lag5] <= -32768 && levels[lag4] <= -32768
                    && levels[lag3] >= 32767) {
                levels[lag4] = 32767;
                levels[lag5] = 32767;
            }
        } else if (decoderType == DecoderType.DiffNew2K) {
            // DiffNew2K path: a filter, then a difference whose large peaks mark transitions; a
            // positive peak sets the level high and a negative one sets it low.
            filtered[writeIndex] = (5.6153572214E-5 * samples[writeIndex] + 4.4922857771E-4 * samples[lag1] + 0.001572300021984 * samples[lag2] + 0.003144600043967 * samples[lag3] + 0.003930750054959 * samples[lag4] + 0.003144600043967 * samples[lag5] + 0.001572300021984 * samples[lag6] + 4.4922857771E-4 * samples[lag7] + 5.6153572214E-5 * samples[lag8] - (-4.355808286466951 * filtered[lag1] + 8.818291617321238 * filtered[lag2] - 10.652441899879769 * filtered[lag3] + 8.326165573036315 * filtered[lag4] - 4.286901445233071 * filtered[lag5] + 1.414001912920507 * filtered[lag6] - 0.272318832763285 * filtered[lag7] + 0.023386675551722 * filtered[lag8]));

            // Difference over two samples, truncated to int; its absolute value is the signal
            // searched for peaks.
            diffSignal[writeIndex] = (int)(filtered[writeIndex] - filtered[lag2]);
            absDiff[writeIndex] = Math.abs(diffSignal[writeIndex]);

            // Peaks are judged at lag5 so that newer neighbours exist, and the flag slot is
            // cleared first because the ring reuses it.
            peakFlag[lag5] = 0;
            // A peak needs an absDiff of at least 100 that is no smaller than each listed
            // neighbour. Because cooldown is set to 8 and then decremented at once, the next peak
            // can be flagged 8 samples later at the earliest.
            if (cooldown == 0) {
                if (absDiff[lag5] >= 100 && absDiff[lag5] - absDiff[lag8] >= 0 && absDiff[lag5] - absDiff[lag9] >= 0 && absDiff[lag5] - absDiff[lag10] >= 0 && absDiff[lag5] - absDiff[lag2] >= 0  && absDiff[lag5] - absDiff[lag1] >= 0 && absDiff[lag5] - absDiff[writeIndex] >= 0) {
                    peakFlag[lag5] = 1;
                    cooldown = 8;
                }
            }

            if (cooldown > 0) {--cooldown;}

            // Holds the signed difference at flagged peaks and zero everywhere else.
            pulseValue[lag5] = peakFlag[lag5] * diffSignal[lag5];
            // Clears the slot that was read at 30 back on the previous sample, so stale pulses are
            // gone when the ring comes round again.
            pulseSign[wrapIndex(writeIndex, 31, BUFFER_SIZE)] = 0;

            sinceLastPulse = sampleTime - lastPulseTime;

            // Of two same-sign pulses no more than 30 samples apart, only the later one is kept,
            // because the earlier one's slot is zeroed. For example, +400 at time 100 and +350 at
            // time 120 leave only +350.
            if (pulseValue[lag5] > 0) {
                pulseSign[lag5] = pulseValue[lag5];

                if (lastPulseSign > 0 && sinceLastPulse <= 30) {
                    pulseSign[lastPulseIndex] = 0;
                }

                lastPulseSign = pulseSign[lag5];
                lastPulseIndex = lag5;
                lastPulseTime = sampleTime;
            } else if (pulseValue[lag5] < 0) {
                pulseSign[lag5] = pulseValue[lag5];

                if (lastPulseSign < 0 && sinceLastPulse <= 30) {
                    pulseSign[lastPulseIndex] = 0;
                }

                lastPulseSign = pulseSign[lag5];
                lastPulseIndex = lag5;
                lastPulseTime = sampleTime;
            }

            // After more than 30 samples without a pulse the sign memory is dropped, so the next
            // pulse never erases an older one.
            if (sinceLastPulse > 30) {
                lastPulseSign = 0;
            }

            // Pulses are read 30 slots back, which gives a later same-sign pulse time to erase an
            // earlier one before it sets the level; when the slot is empty, the level holds.
            if (pulseSign[wrapIndex(writeIndex, 30, BUFFER_SIZE)] > 0) {
                levels[writeIndex] = 32767;
            } else if (pulseSign[wrapIndex(writeIndex, 30, BUFFER_SIZE)] < 0) {
                levels[writeIndex] = -32768;
            } else {
                levels[writeIndex] = levels[lag1];
            }
        } else if (decoderType == DecoderType.DiffNew4K) {
            // DiffNew4K path: the same pulse scheme as DiffNew2K, but with its own filter, a
            // three-sample difference, a smaller neighbour set and a cooldown of 4.
            filtered[writeIndex] = (1.89134728832E-4 * samples[writeIndex] + 0.00151307783066 * samples[lag1] + 0.005295772407309 * samples[lag2] + 0.010591544814617 * samples[lag3] + 0.013239431018271 * samples[lag4] + 0.010591544814617 * samples[lag5] + 0.005295772407309 * samples[lag6] + 0.00151307783066 * samples[lag7] + 1.89134728832E-4 * samples[lag8] - (-3.630227895916819 * filtered[lag1] + 6.428098786417692 * filtered[lag2] - 6.942983628806667 * filtered[lag3] + 4.932067023910494 * filtered[lag4] - 2.335152309910459 * filtered[lag5] + 0.715004275771348 * filtered[lag6] - 0.128800362342363 * filtered[lag7] + 0.01041260145788 * filtered[lag8]));

            diffSignal[writeIndex] = (int)(filtered[writeIndex] - filtered[lag3]);
            absDiff[writeIndex] = Math.abs(diffSignal[writeIndex]);

            peakFlag[lag5] = 0;
            if (cooldown == 0) {
                if (absDiff[lag5] >= 100 && absDiff[lag5] - absDiff[lag7] >= 0 && absDiff[lag5] - absDiff[lag8] >= 0 && absDiff[lag5] - absDiff[lag3] >= 0 && absDiff[lag5] - absDiff[lag2] >= 0) {
                    peakFlag[lag5] = 1;
                    cooldown = 4;
                }
            }

            if (cooldown > 0) {--cooldown;}

            pulseValue[lag5] = peakFlag[lag5] * diffSignal[lag5];
            pulseSign[wrapIndex(writeIndex, 31, BUFFER_SIZE)] = 0;

            sinceLastPulse = sampleTime - lastPulseTime;

            if (pulseValue[lag5] > 0) {
                pulseSign[lag5] = pulseValue[lag5];

                if (lastPulseSign > 0 && sinceLastPulse <= 30) {
                    pulseSign[lastPulseIndex] = 0;
                }

                lastPulseSign = pulseSign[lag5];
                lastPulseIndex = lag5;
                lastPulseTime = sampleTime;
            } else if (pulseValue[lag5] < 0) {
                pulseSign[lag5] = pulseValue[lag5];

                if (lastPulseSign < 0 && sinceLastPulse <= 30) {
                    pulseSign[lastPulseIndex] = 0;
                }

                lastPulseSign = pulseSign[lag5];
                lastPulseIndex = lag5;
                lastPulseTime = sampleTime;
            }

            if (sinceLastPulse > 30) {
                lastPulseSign = 0;
            }

            if (pulseSign[wrapIndex(writeIndex, 30, BUFFER_SIZE)] > 0) {
                levels[writeIndex] = 32767;
            } else if (pulseSign[wrapIndex(writeIndex, 30, BUFFER_SIZE)] < 0) {
                levels[writeIndex] = -32768;
            } else {
                levels[writeIndex] = levels[lag1];
            }
        }

        // Edges are read at headIndex, ten slots behind writeIndex, so every path has finished
        // rewriting recent levels before a slot is compared; the farthest rewrite is at lag5.
        if (levels[headIndex] > levels[prevIndex]) {
            currentEdge = EdgeType.RAISING;
        } else if (levels[headIndex] < levels[prevIndex]) {
            currentEdge = EdgeType.FALLING;
        } else {
            currentEdge = EdgeType.NO_EDGE;
        }

        // Only an edge opposite to the previous one counts. Its gap in samples drives the state
        // machine, and each such edge resets idleCount.
        if (currentEdge == EdgeType.RAISING && previousEdge == EdgeType.FALLING
                || currentEdge == EdgeType.FALLING && previousEdge == EdgeType.RAISING) {

            edgeGap = (int)(sampleTime - lastEdgeTime);
            idleCount = 0;

            if (frame.getState() == FrameDecoder.State.IDLE) {
                // IDLE moves to PREAMBLE when the last two gaps each fall in the half-gap band and
                // together form a short gap. The peak history, the gap window and the filter
                // settle counter then start fresh.
                if (matchesShortGap(edgeGap + prevGap) && matchesHalfGap(edgeGap) && matchesHalfGap(prevGap)) {
                    frame.setState(FrameDecoder.State.PREAMBLE);

                    preambleCount = 0;

                    resetThresholds(true);
                    clearWindow();

                    settleCount = 150;
                } else {
                    resetThresholds(false);
                }
            } else if (frame.getState() == FrameDecoder.State.PREAMBLE) {
                // PREAMBLE moves to DATA when four things hold together. The two gaps must form a
                // long gap, with a short edgeGap and a half-band prevGap. There must be at least
                // 48 preamble gaps, and averageRate must lie inside the matchesBitGap band.
                // pendingBit then starts at 1.
                if (matchesLongGap(edgeGap + prevGap) && matchesShortGap(edgeGap) && matchesHalfGap(prevGap)
                        && preambleCount >= INSTANCES && matchesBitGap(averageRate)) {
                    pendingBit = 1;
                    frame.setState(FrameDecoder.State.DATA);

                    updateThresholds();
                    clearIntervals();
                } else {
                    // Otherwise the preamble continues only while the pair sum stays a short gap;
                    // each such edge is counted, records a peak and adds edgeGap to the window.
                    // Any other gap falls back to IDLE.
                    if (matchesShortGap(edgeGap + prevGap)) {
                        ++preambleCount;
                        recordPeak(currentEdge);

                        // Thresholds are recomputed while highCount equals 21, that is, after 21
                        // falling-edge maxima since the last reset and again on each later lap of
                        // the 24-slot ring.
                        if (highCount == SAMPLES_LIMIT - 3) {
                            updateThresholds();
                        }

                        addToWindow(edgeGap);
                    } else {
                        frame.setState(FrameDecoder.State.IDLE);
                        resetThresholds(false);
                    }
                }
            } else if (frame.getState() == FrameDecoder.State.DATA) {
                // In DATA each gap goes into the interval ring, and decoding starts from bitIndex,
                // the oldest interval not yet turned into bits.
                intervals[intervalIndex] = edgeGap;

                recent0 = bitIndex;
                recent1 = nextIndex(recent0, INTERVAL_BUFFER_SIZE);
                recent2 = nextIndex(recent1, INTERVAL_BUFFER_SIZE);
                recent3 = nextIndex(recent2, INTERVAL_BUFFER_SIZE);

                // intervalSpan is how far intervalIndex is ahead of bitIndex around the 20-slot
                // ring; for example, intervalIndex 2 and bitIndex 18 give 2 + 20 - 18 = 4.
                // Decoding waits until it is at least 5, so all four recent slots hold gaps.
                if (intervalIndex < bitIndex) {
                    intervalSpan = intervalIndex + INTERVAL_BUFFER_SIZE - bitIndex;
                } else {
                    intervalSpan = intervalIndex - bitIndex;
                }

                if (intervalSpan >= 5) {
                    // Patterns are tried longest first. emitBit(0) consumes two intervals and
                    // emitBit(1) consumes one, so each match moves bitIndex past exactly the
                    // intervals it used: four for 0,0, three for 0,1 or 1,0, and two for 1,1.
                    if (matchesDoubleGap(intervals[recent0] + intervals[recent1] + intervals[recent2] + intervals[recent3])) {
                        emitBit(0);
                        emitBit(0);
                    } else if (matchesDoubleGap(intervals[recent0] + intervals[recent1] + intervals[recent2])
                            && withinRatio(intervals[recent0], 0.2, 0.8) && withinRatio(intervals[recent1], 0.2, 0.8)
                            && withinRatio(intervals[recent2], 0.7, 1.3)) {
                        emitBit(0);
                        emitBit(1);
                    } else if (matchesDoubleGap(intervals[recent0] + intervals[recent1] + intervals[recent2])
                            && withinRatio(intervals[recent0], 0.7, 1.3) && withinRatio(intervals[recent1], 0.2, 0.8)
                            && withinRatio(intervals[recent2], 0.2, 0.8)) {
                        emitBit(1);
                        emitBit(0);
                    } else if (matchesDoubleGap(intervals[recent0] + intervals[recent1])
                            && withinRatio(intervals[recent0], 0.7, 1.3) && withinRatio(intervals[recent1], 0.7, 1.3)) {
                        emitBit(1);
                        emitBit(1);
                    } else if (matchesShortGap(intervals[recent0] + intervals[recent1])) {
                        emitBit(0);
                    } else if (matchesShortGap(intervals[recent0])) {
                        emitBit(1);
                    } else if (withinRatio(intervals[recent0], 0.75, 2.0)) {
                        emitBit(1);
                    } else if (matchesShortGap(intervals[recent1] + intervals[recent2])) {
                        emitBit(1);
                        emitBit(0);
                    } else if (withinRatio(intervals[recent1], 0.75, 2.0)) {
                        emitBit(1);
                        emitBit(1);
                    } else {
                        // When no pattern fits, decoding stops and the state returns to IDLE.
                        frame.setState(FrameDecoder.State.IDLE);
                        resetThresholds(false);
                    }
                }

                // The write position advances after decoding, so the next gap goes into the
                // following slot, and intervals not yet consumed wait for the next edge.
                intervalIndex = nextIndex(intervalIndex, INTERVAL_BUFFER_SIZE);

                recordPeak(currentEdge);

                if (highCount == SAMPLES_LIMIT - 3) {
                    updateThresholds();
                }
            }

            // Each counted edge becomes the reference point for the next gap.
            lastEdgeTime = sampleTime;
            previousEdge = currentEdge;
            prevGap = edgeGap;
        } else if (currentEdge != EdgeType.NO_EDGE && previousEdge == EdgeType.NO_EDGE) {
            lastEdgeTime = sampleTime;
            previousEdge = currentEdge;
            prevGap = 99999;
            frame.setState(FrameDecoder.State.IDLE);
            resetThresholds(false);
        }

        // idleCount counts samples since the last counted edge. Once it exceeds frame.sixBit the
        // decoder returns to IDLE, and this also fires while the decoder is already idle.
        ++idleCount;
        if (idleCount > frame.sixBit) {
            idleCount = 0;
            frame.setState(FrameDecoder.State.IDLE);
            resetThresholds(false);
        }

        // Shift the delay-line indices by one sample
        lag11 = lag10;
        lag10 = lag9;
        lag9 = lag8;
        lag8 = lag7;
        lag7 = lag6;
        lag6 = lag5;
        lag5 = lag4;
        lag4 = lag3;
        lag3 = lag2;
        lag2 = lag1;
        // lag1 takes the slot just written, so once writeIndex advances below, each lagN again
        // names writeIndex minus N.
        lag1 = writeIndex;

        if (writeIndex < BUFFER_SIZE - 1) {
            ++writeIndex;
        } else {
            writeIndex = 0;
        }

        // prevIndex trails headIndex by one, so the edge test always compares adjacent slots.
        prevIndex = headIndex;

        if (headIndex + 1 < BUFFER_SIZE) {
            ++headIndex;
        } else {
            headIndex = 0;
        }

        // sampleTime is the clock for every gap and delay measurement.
        ++sampleTime;

        // The return value is frame's lastBit flag, not this class's lastBit byte.
        return frame.lastBit;
    }

    /**
     * Java's % keeps the sign of the dividend, so the result is wrapped twice: index 3 with shift
     * 5 gives -2, then 62, then 62.
     */
    public final int wrapIndex(int index, int shift, int bufferSize) {
        return ((index - shift) % bufferSize + bufferSize) % bufferSize;
    }

    /**
     * The range helpers compare against bounds that frame derives from its bit scale, and every
     * end is inclusive. matchesLongGap and matchesShortGap share getOneAndQuarterBit, so a gap
     * equal to it passes both.
     */
    public final boolean matchesLongGap(double gap) {
        return gap >= frame.getOneAndQuarterBit() && gap <= frame.getOneAndThreeQuartersBit();
    }

    public final boolean matchesShortGap(double gap) {
        return gap >= frame.getThreeQuartersBit() && gap <= frame.getOneAndQuarterBit();
    }

    public final boolean matchesHalfGap(double gap) {
        return gap >= frame.getQuarterBit() && gap <= frame.getThreeQuartersBit();
    }

    public final boolean matchesBitGap(double gap) {
        return gap >= frame.getFourTenthsBit() && gap <= frame.getSixTenthsBit();
    }

    /**
     * Used in DATA for groups of intervals worth two bit periods.
     */
    public final boolean matchesDoubleGap(double gap) {
        return gap >= frame.getOneAndThreeQuartersBit() && gap <= frame.getTwoAndQuarterBit();
    }

    /**
     * Scales both ratios by frame.getScale(); for example, with a scale of 30, 0.2 to 0.8 accepts
     * about 6 through 24.
     */
    public final boolean withinRatio(double value, double minRatio, double maxRatio) {
        return value >= frame.getScale() * minRatio && value <= frame.getScale() * maxRatio;
    }

    /**
     * Returns the thresholds to plus or minus 300 and restarts both peak counters. With true it
     * also zeroes the stored peaks, which updateThresholds would otherwise still average.
     */
    public final void resetThresholds(final boolean resetPeaks) {

        highThreshold = 300;
        lowThreshold = -300;

        highCount = 0;
        lowCount = 0;

        if (resetPeaks) {
            for (int i = 0; i < SAMPLES_LIMIT; i++) {
                highPeaks[i] = 0.0;
                lowPeaks[i] = 0.0;
            }
        }
    }

    /**
     * Gaps outside the accepted band are stored as 9999, which pulls averageRate far from the bit
     * band for the next 48 additions. Each band end takes the wider of two rules: with scale 30,
     * low = min(10, 28) = 10 and high = max(19, 32) = 32.
     */
    public final void addToWindow(int interval) {
        int low = (int)(frame.getScale() * 0.7 / 2.0);
        int high = (int)(frame.getScale() * 1.3 / 2.0);

        int lowLimit = (int) frame.getScale() - 2;
        int highLimit = (int) frame.getScale() + 2;

        if (interval < (low <= lowLimit ? low : lowLimit) || interval > (high >= highLimit ? high : highLimit)) {
            interval = 9999;
        }

        // Running sum: the value leaving this slot is dropped and the new one added, so
        // averageRate stays the mean of all 48 slots, including zeros left by clearWindow.
        sumWindow = sumWindow - windowSamples[windowIndex];
        sumWindow += interval;

        windowSamples[windowIndex] = interval;
        averageRate = sumWindow / (double)INSTANCES;

        windowIndex = (windowIndex + 1) % INSTANCES;
    }

    /**
     * On a rising edge this stores the lowest filtered value over the last scale samples ending at
     * headIndex; on a falling edge it stores the highest. The direction comes from the currentEdge
     * field.
     */
    public final void recordPeak(EdgeType edge) {
        int i;
        double sample;

        // No peaks are kept for the clipped Nexus path or in LENGTH mode, whose thresholds stay
        // fixed.
        if (decoderType == DecoderType.NexusOneWithOldSwiper || frame.getMode() == StatusCode.LENGTH) {
            return;
        }

        if (currentEdge == EdgeType.RAISING) {
            i = headIndex;
            sample = 32767.0;

            // Walks backwards through the ring, wrapping from slot 0 to slot 63.
            for (int j = 0; j < (int) frame.getScale(); ++j) {
                if (filtered[i] < sample) {
                    sample = filtered[i];
                }

                --i;

                if (i < 0) {
                    i = BUFFER_SIZE - 1;
                }
            }

            lowPeaks[lowCount] = sample;
            lowCount = (lowCount + 1) % SAMPLES_LIMIT;
        } else if (currentEdge == EdgeType.FALLING) {
            i = headIndex;
            sample = -32768.0;

            for (int j = 0; j < (int) frame.getScale(); ++j) {
                if (filtered[i] > sample) {
                    sample = filtered[i];
                }

                --i;

                if (i < 0) {
                    i = BUFFER_SIZE - 1;
                }
            }

            highPeaks[highCount] = sample;
            highCount = (highCount + 1) % SAMPLES_LIMIT;
        }
    }

    /**
     * Sets each threshold to a fraction of its mean peak. With all 24 high peaks at 2000, the sum
     * of 48000 gives 2000 per peak, which is halved to 1000, or quartered to 500 when flag 4 is
     * set.
     */
    public final void updateThresholds() {
        if (decoderType == DecoderType.NexusOneWithOldSwiper || frame.getMode() == StatusCode.LENGTH
                || (mode & 8) == 8) {
            highThreshold = 300;
            lowThreshold = -300;
            return;
        }

        highThreshold = 0;
        lowThreshold = 0;

        for (int i = 0; i < SAMPLES_LIMIT; i = (i + 1) % BUFFER_SIZE) {
            // Each peak is truncated to int before it is summed.
            highThreshold += (int)highPeaks[i];
            lowThreshold += (int)lowPeaks[i];
        }

        if ((mode & 4) == 4) {
            highThreshold = highThreshold / SAMPLES_LIMIT / 4;
            lowThreshold = lowThreshold / SAMPLES_LIMIT / 4;
        } else {
            highThreshold = highThreshold / SAMPLES_LIMIT / 2;
            lowThreshold = lowThreshold / SAMPLES_LIMIT / 2;
        }
    }

    /**
     * emitBit(0) repeats pendingBit and consumes two intervals. emitBit(1) writes the opposite of
     * pendingBit, makes that the new pendingBit and consumes one interval. For example, pendingBit
     * 1 with calls 1, 0, 1 writes 0, 0, 1.
     */
    public final void emitBit(int bit) {
        if (bit == 0) {
            lastBit = pendingBit;

            frame.writeBit(lastBit);

            bitIndex = nextIndex(bitIndex, INTERVAL_BUFFER_SIZE);
            bitIndex = nextIndex(bitIndex, INTERVAL_BUFFER_SIZE);
        } else if (bit == 1) {
            lastBit = invertBit(pendingBit);

            frame.writeBit(lastBit);

            pendingBit = lastBit;
            bitIndex = nextIndex(bitIndex, INTERVAL_BUFFER_SIZE);
        }
    }

    /**
     * Empties the gap window and its running sum; called when a preamble begins.
     */
    public final void clearWindow() {
        for (int i = 0; i < INSTANCES; i++) {
            windowSamples[i] = 0;
        }

        windowIndex = 0;
        sumWindow = 0;
        averageRate = 0.0;
    }

    /**
     * Restarts both interval cursors at slot 0 on entry to DATA.
     */
    public void clearIntervals() {
        for (int i = 0; i < INTERVAL_BUFFER_SIZE; i++) {
            intervals[i] = 0;
        }

        intervalIndex = 0;
        bitIndex = 0;
    }

    /**
     * Returns the payload assembled by frame.
     */
    public byte[] getData() {
        return frame.readPayload();
    }

    /**
     * Reads frame's completion flag.
     */
    public boolean isFrameReady() {
        return frame.complete;
    }

    /**
     * Returns everything to its state before the first sample. That means frame reset, fresh
     * zeroed rings and fixed thresholds. It also sets 2 in lastBit and pendingBit and recomputes
     * the lag indices from writeIndex 0.
     */
    public void reset() {
        frame.reset();
        writeIndex = 0;
        // Places headIndex 10 slots behind writeIndex 0, which gives 54.
        headIndex = wrapIndex(writeIndex, 10, BUFFER_SIZE);
        sampleTime = 0L;
        idleCount = 0;
        EdgeType noEdge = currentEdge = EdgeType.NO_EDGE;
        edgeGap = 99999;
        lastEdgeTime = 0L;
        previousEdge = noEdge;
        prevGap = 99999;
        preambleCount = 0;
        lastBit = 2;
        pendingBit = 2;
        samples = new double[BUFFER_SIZE];
        levels = new int[BUFFER_SIZE];
        filtered = new double[BUFFER_SIZE];
        altWave = new double[BUFFER_SIZE];
        diffSignal = new int[BUFFER_SIZE];
        absDiff = new int[BUFFER_SIZE];
        peakFlag = new int[BUFFER_SIZE];
        pulseValue = new int[BUFFER_SIZE];
        pulseSign = new int[BUFFER_SIZE];
        // holdCount 7 blocks MOTOROLA flips during the first seven samples.
        holdCount = 7;
        lastMarkTime = 0L;
        resetThresholds(true);
        clearWindow();
        lag1 = wrapIndex(writeIndex, 1, BUFFER_SIZE);
        lag2 = wrapIndex(writeIndex, 2, BUFFER_SIZE);
        lag3 = wrapIndex(writeIndex, 3, BUFFER_SIZE);
        lag4 = wrapIndex(writeIndex, 4, BUFFER_SIZE);
        lag5 = wrapIndex(writeIndex, 5, BUFFER_SIZE);
        lag6 = wrapIndex(writeIndex, 6, BUFFER_SIZE);
        lag7 = wrapIndex(writeIndex, 7, BUFFER_SIZE);
        lag8 = wrapIndex(writeIndex, 8, BUFFER_SIZE);
        lag9 = wrapIndex(writeIndex, 9, BUFFER_SIZE);
        lag10 = wrapIndex(writeIndex, 10, BUFFER_SIZE);
        lag11 = wrapIndex(writeIndex, 11, BUFFER_SIZE);
        prevIndex = wrapIndex(headIndex, 1, BUFFER_SIZE);
        settleCount = 0;
        // cooldown 8 blocks peak flags in the difference paths for the first eight samples.
        cooldown = 8;
        lastPulseSign = 0;
        lastPulseIndex = 0;
        lastPulseTime = 0L;
        sinceLastPulse = 0L;
        recent0 = bitIndex;
        recent1 = nextIndex(recent0, INTERVAL_BUFFER_SIZE);
        recent2 = nextIndex(recent1, INTERVAL_BUFFER_SIZE);
        recent3 = nextIndex(recent2, INTERVAL_BUFFER_SIZE);
        intervalSpan = 0;
    }

    public final int nextIndex(int index, int bufferSize) {
        int next = index + 1;
        return next < bufferSize ? next : 0;
    }

    /**
     * Swaps 0 and 1; any other value, such as the initial 2, comes back as 2.
     */
    public final byte invertBit(byte bit) {
        if (bit == 0) {
            return 1;
        } else if (bit == 1) {
            return 0;
        } else {
            return 2;
        }
    }

    // Fields
    public int writeIndex = 0;
    /**
     * Slot examined for edges, kept ten slots behind writeIndex.
     */
    public int headIndex;
    public long sampleTime;
    public long lastEdgeTime;
    public EdgeType previousEdge;
    public EdgeType currentEdge;
    public int idleCount;
    /**
     * edgeGap and prevGap are the last two gaps in samples, with 99999 set on reset and after a
     * first edge.
     */
    public int edgeGap;
    public int prevGap;
    public int preambleCount;
    public double[] samples;
    public int[] levels;
    public double[] filtered;
    public double[] altWave;
    public int highCount;
    public int lowCount;
    public int highThreshold;
    public int lowThreshold;
    /**
     * lastBit is the most recently written bit, and pendingBit is the bit that emitBit(0) repeats
     * and emitBit(1) inverts.
     */
    public byte lastBit;
    public byte pendingBit;
    public int holdCount;
    public long lastMarkTime;
    public int[] diffSignal;
    public int[] absDiff;
    public int[] peakFlag;
    public int[] pulseValue;
    public int[] pulseSign;
    public int settleCount;
    public int windowIndex;
    public int intervalIndex;
    public int bitIndex;
    /**
     * lagN holds writeIndex minus N around the ring, updated each sample by rotation rather than
     * by wrapIndex.
     */
    public int lag1, lag2, lag3, lag4, lag5, lag6, lag7, lag8, lag9, lag10, lag11;
    public int prevIndex;
    public int cooldown;
    /**
     * Four consecutive interval slots starting at bitIndex, recomputed on each DATA edge.
     */
    public int recent0, recent1, recent2, recent3;
    public int intervalSpan;
    /**
     * sumWindow is the total of windowSamples, and averageRate is its mean over 48 slots.
     */
    public int sumWindow;
    public double averageRate;
    /**
     * Sign, ring slot and time of the last pulse kept by the difference paths, used to erase an
     * earlier same-sign pulse.
     */
    public int lastPulseSign;
    public int lastPulseIndex;
    public long sinceLastPulse;
    public long lastPulseTime;

}
