package app.bridge;

public final class FrameDecoder {
    public State state;

    public enum State {
        IDLE,
        PREAMBLE,
        DATA;
    }

    // Two buffers swap roles: one is filled while the other holds the last complete frame
    public byte[] bufferA;
    public byte[] bufferB;
    public byte[] current;
    public byte[] spare;
    public boolean complete;
    public int byteIndex;

    public byte bitMask;

    public int baseLength;
    public int extraLength;
    public int payloadLength;
    public boolean lastBit;

    public int nominalRate;
    public int sampleRate;
    public double scale;
    public double quarterBit;
    public double fourTenthsBit;
    public double sixTenthsBit;
    public double threeQuartersBit;
    public double oneAndQuarterBit;
    public double oneAndThreeQuartersBit;
    public double twoAndQuarterBit;
    public double sixBit;
    public SwipeDecoder.StatusCode mode;

    public FieldSpec[] fieldSpecs;

    public void setMode(SwipeDecoder.StatusCode mode) {
        this.mode = mode;
    }

    public void setState(State state) {
        State prevState = this.state;
        if (state != this.state) {
            this.state = state;
            if (this.state == State.IDLE) {
                if (mode == SwipeDecoder.StatusCode.SILENCE) {
                    if (prevState == State.DATA && !complete) {
                        if (current == bufferA) {
                            current = bufferB;
                            spare = bufferA;
                        } else {
                            current = bufferA;
                            spare = bufferB;
                        }
                        complete = true;
                        payloadLength = byteIndex;
                        byteIndex = 0;
                        bitMask = (byte) 0x80;
                    }
                }
                byteIndex = 0;
                bitMask = (byte) 0x80;
            } else if (this.state == State.PREAMBLE) {
                complete = false;
                extraLength = 0;
                baseLength = 0;
                byteIndex = 0;
                bitMask = (byte) 0x80;
            } else if (this.state == State.DATA) {
                lastBit = false;
            }
        }
    }

    public void writeBit(byte bit) {
        if (bit == 0) {
            current[byteIndex] &= ~bitMask;
        } else if (bit == 1) {
            current[byteIndex] |= bitMask;
        }
        bitMask = (byte)(((bitMask >>= 1) & 0xFF) & 0x7F);
        if (byteIndex < 2) {
            if (byteIndex == 0) {
                lastBit = false;
            } else if (byteIndex == 1) {
                byte b = current[0];
                lastBit = true;
            }
        }
        if (bitMask == 0) {
            bitMask = (byte) 0x80;
            if (byteIndex < 2047) {
                byteIndex++;
            }
            if (mode != SwipeDecoder.StatusCode.SILENCE) {
                if (mode == SwipeDecoder.StatusCode.LENGTH) {
                    if (fieldSpecs != null) {
                        checkHeader();
                    }
                }
            }
        }
    }

    public final boolean checkHeader() {
        boolean ok = false;
        int b = 0xFF & ((int) current[0]);
        if (byteIndex == 1) {
            Boolean flag5 = false;
            for (FieldSpec spec : fieldSpecs) {
                if (b == spec.tag) {
                    baseLength = spec.baseLength;
                    flag5 = true;
                    break;
                }
            }
            if (!flag5) {
                setState(State.IDLE);
            }
        } else if (byteIndex == 4) {
            for (FieldSpec spec : fieldSpecs) {
                if (b == spec.tag) {
                    extraLength = 0;
                    // little-endian length field
                    for (int i = 0; i < spec.width; ++i) {
                        extraLength |= (((int)current[spec.offset + i] & 0xFF)) << (i * 8);
                    }
                    break;
                }
            }
        } else if (byteIndex > 4 && byteIndex >= baseLength + extraLength) {
            setState(State.IDLE);
            if (!complete) {
                if (current == bufferA) {
                    current = bufferB;
                    spare = bufferA;
                } else {
                    current = bufferA;
                    spare = bufferB;
                }
                complete = true;
                byteIndex = 0;
                bitMask = (byte) 0x80;
                payloadLength = baseLength + extraLength;
                ok = true;
            }
        }
        return ok;
    }

    public byte[] readPayload() {
        byte[] payload = new byte[payloadLength];
        System.arraycopy(spare, 0, payload, 0, payloadLength);
        complete = false;
        lastBit = false;
        return payload;
    }

    public void setSampleRate(int rate) {
        sampleRate = rate;
        scale = ((double)nominalRate / (double)sampleRate);
        computeThresholds();
    }

    public void setNominalRate(int rate) {
        nominalRate = rate;
        scale = ((double)nominalRate / (double)sampleRate);
        computeThresholds();
    }

    public State getState() {
        return state;
    }

    public SwipeDecoder.StatusCode getMode() {
        return mode;
    }

    public double getScale() {
        return scale;
    }

    public double getQuarterBit() {
        return quarterBit;
    }

    public double getFourTenthsBit() {
        return fourTenthsBit;
    }

    public double getSixTenthsBit() {
        return sixTenthsBit;
    }

    public double getThreeQuartersBit() {
        return threeQuartersBit;
    }

    public double getOneAndQuarterBit() {
        return oneAndQuarterBit;
    }

    public double getOneAndThreeQuartersBit() {
        return oneAndThreeQuartersBit;
    }

    public double getTwoAndQuarterBit() {
        return twoAndQuarterBit;
    }

    public final void computeThresholds() {
        quarterBit = getScale() * 0.25;
        fourTenthsBit = getScale() * 0.4;
        sixTenthsBit = getScale() * 0.6;
        threeQuartersBit = getScale() * 0.75;
        oneAndQuarterBit = getScale() * 1.25;
        oneAndThreeQuartersBit = getScale() * 1.75;
        twoAndQuarterBit = getScale() * 2.25;
        sixBit = getScale() * 6.0;
    }

    public FrameDecoder(SwipeDecoder.StatusCode mode, int sampleRate, int nominalRate, FieldSpec[] fieldSpecs) {
        this.state = State.IDLE;
        this.bufferA = new byte[2048];
        this.bufferB = new byte[2048];
        this.current = bufferA;
        this.spare = null;
        this.complete = false;
        this.byteIndex = 0;
        this.payloadLength = 0;
        this.bitMask = (byte) 0x80;
        this.extraLength = 0;
        this.baseLength = 0;
        this.lastBit = false;

        this.fieldSpecs = fieldSpecs;

        setMode(mode);

        this.nominalRate = 44100;
        setSampleRate(sampleRate);
        if (nominalRate == 16000) {
            setNominalRate(nominalRate);
        }

        reset();
    }

    public void reset() {
        state = State.IDLE;
        bufferA = new byte[2048];
        bufferB = new byte[2048];
        current = bufferA;
        spare = null;
        complete = false;
        byteIndex = 0;
        payloadLength = 0;
        bitMask = (byte) 0x80;
        extraLength = 0;
        baseLength = 0;
        lastBit = false;
    }
}
