/*
 * Tallies bytes in the range 161 to 254 as the lead or trail halves of two-byte characters, then
 * compares the resulting frequencies with reference tables. feed runs a state machine that
 * persists across calls: state 0 waits for a lead byte and skips ASCII, state 2 waits for a trail
 * byte, and state 1 rejects everything until reset. Call computeFrequencies after feeding and
 * before weightedDistance.
 */
package app.crawler;

public class CharDistribution {
	int totalChars = 0;
	int sampleLimit = 200;
	int state = 0;
	/**
	 * The slot is the byte value minus 161, so 0xA1 lands in slot 0 and 0xFE in slot 93.
	 */
	public int[] leadCounts = new int[94];
	public int[] trailCounts = new int[94];
	public float[] leadFreq = new float[94];
	public float[] trailFreq = new float[94];

	public CharDistribution() {
		reset();
	}

	public void reset() {
		this.totalChars = 0;
		this.state = 0;
		for (int i = 0; i < 94; i++) {
			trailCounts[i] = 0;
			leadCounts[i] = 0;
		}
	}

	boolean hasEnoughSamples() {
		return this.totalChars > this.sampleLimit;
	}

	boolean hasMultipleChars() {
		return this.totalChars > 1;
	}

	boolean feed(byte[] data, int length) {
		if (this.state == 1) {
			return false;
		}
		int i = 0;
		for (int j = 0; (j < length) && (1 != this.state); j++) {
			switch (this.state) {
			case 0:
				if ((data[i] & 0x80) != 0)
					if ((255 == (0xFF & data[i])) || (161 > (0xFF & data[i])))
						this.state = 1;
					else {
						this.totalChars += 1;
						this.leadCounts[((0xFF & data[i]) - 161)] += 1;
						this.state = 2;
					}
				break;
			case 2:
				// Unlike state 0, an ASCII byte here rejects the input, because a trail byte must
				// follow its lead byte.
				if ((data[i] & 0x80) != 0)
					if ((255 == (0xFF & data[i])) || (161 > (0xFF & data[i])))
						this.state = 1;
					else {
						this.totalChars += 1;
						this.trailCounts[((0xFF & data[i]) - 161)] += 1;
						this.state = 0;
					}
				else
					this.state = 1;
				break;
			case 1:
				break;
			default:
				this.state = 1;
			}

			i++;
		}

		return 1 != this.state;
	}

	void computeFrequencies() {
		for (int i = 0; i < 94; i++) {
			// totalChars counts lead and trail bytes together, so three pairs divide by 6. With no
			// bytes counted, the float division 0/0 yields NaN.
			this.leadFreq[i] = ((float) this.leadCounts[i] / this.totalChars);
			this.trailFreq[i] = ((float) this.trailCounts[i] / this.totalChars);
		}
	}

	float weightedDistance(float[] leadReference, float leadWeight,
			float[] trailReference, float trailWeight) {
		return leadWeight * normalizedDistance(leadReference, this.leadFreq)
				+ trailWeight * normalizedDistance(trailReference, this.trailFreq);
	}

	float normalizedDistance(float[] d1, float[] d2) {
		float f = 0.0F;
		for (int i = 0; i < 94; i++) {
			float diff = (d1[i] - d2[i]);
			f = diff * diff + f;
		}
		return (float) Math.sqrt(f) / 94.0F;
	}
}
