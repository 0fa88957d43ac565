/*
 * Guesses the character set of a byte stream by running a set of byte-level state machines side by
 * side and dropping each one that rejects the input. handleData feeds buffers byte by byte. It
 * stops as soon as one prober matches outright, one survives, or only one non-UCS-2 prober
 * survives. Otherwise, when more than one survivor has reference frequencies, the buffer also goes
 * to a CharDistribution analyzer that compares byte statistics. dataEnd settles what is left, and
 * subclasses receive every answer through reportCharset. Call reset before reusing an instance on
 * new input.
 */
package app.crawler;

public abstract class CharsetDetectorBase {
   public static final int MODE_ALL = 0;
   public static final int MODE_JAPANESE = 1;
   public static final int MODE_CHINESE = 2;
   public static final int MODE_SIMPLIFIED_CHINESE = 3;
   public static final int MODE_TRADITIONAL_CHINESE = 4;
   public static final int MODE_KOREAN = 5;
   public static final int MODE_COUNT = 6;
   public static final int DEFAULT_SIZE = 16;
   /**
    * Indexed by prober number; referenceFrequencies is parallel to it by index.
    */
   CharsetTableBase[] probers;
   ByteFrequencies[] referenceFrequencies;
   CharDistribution analyzer;
   /**
    * Indexed by active slot, not by prober number: proberStates[i] holds the state of
    * probers[activeIndexes[i]], so the two arrays must always move together.
    */
   byte[] proberStates;
   /**
    * Slots 0 to activeCount-1 list the surviving prober numbers in no fixed order, because a
    * removal swaps the last entry into the gap.
    */
   int[] activeIndexes;
   int activeCount;
   int proberCount;
   /**
    * Set once a charset is reported or no prober survives; only reset clears it.
    */
   boolean decided;
   boolean needsAnalysis;
   boolean hasReferenceFrequencies;

   public CharsetDetectorBase() {
      this.analyzer = new CharDistribution();
      this.proberStates = new byte[DEFAULT_SIZE];
      this.activeIndexes = new int[DEFAULT_SIZE];
      // selectProbers must run before reset, because reset copies proberCount into activeCount.
      this.selectProbers(MODE_ALL);
      this.reset();
   }

   public CharsetDetectorBase(int mode) {
      this.analyzer = new CharDistribution();
      this.proberStates = new byte[DEFAULT_SIZE];
      this.activeIndexes = new int[DEFAULT_SIZE];
      // An out-of-range mode still yields the full set through selectProbers.
      this.selectProbers(mode);
      this.reset();
   }

   /**
    * count must not exceed 16 or probers.length. referenceFrequencies, when given, is parallel to
    * probers by index, and null turns the distribution analysis off.
    */
   public CharsetDetectorBase(int count, CharsetTableBase[] probers, ByteFrequencies[] referenceFrequencies) {
      this.analyzer = new CharDistribution();
      this.proberStates = new byte[DEFAULT_SIZE];
      this.activeIndexes = new int[DEFAULT_SIZE];
      this.hasReferenceFrequencies = referenceFrequencies != null;
      this.referenceFrequencies = referenceFrequencies;
      this.probers = probers;
      this.proberCount = count;
      this.reset();
   }

   /**
    * Puts every prober back into its own slot with state 0 and re-arms the analysis only when the
    * set has reference frequencies; for example, 15 probers give slots 0..14 holding probers
    * 0..14.
    */
   public void reset() {
      this.needsAnalysis = this.hasReferenceFrequencies;
      this.decided = false;
      this.activeCount = this.proberCount;

      for(int index = 0; index < this.activeCount; ++index) {
         this.proberStates[index] = 0;
         this.activeIndexes[index] = index;
      }

      this.analyzer.reset();
   }

   /**
    * The two arrays are parallel: referenceFrequencies[i], when not null, holds the distribution
    * settings for probers[i]. Sets with no reference frequencies never start the analysis.
    */
   protected void selectProbers(int mode) {
      // unknown modes fall back to mode 0
      int selected = MODE_ALL;
      // Both -1 and 6 fall outside this range and select the full set.
      if (mode >= 0 && mode < MODE_COUNT) {
         selected = mode;
      }

      this.probers = null;
      this.referenceFrequencies = null;
      if (selected == MODE_TRADITIONAL_CHINESE) {
         this.probers = new CharsetTableBase[]{new Utf8Verifier(), new Big5Verifier(), new Iso2022CnVerifier(), new EucTwVerifier(), new Cp1252Verifier(), new Utf16BeVerifier(), new Utf16LeVerifier()};
         this.referenceFrequencies = new ByteFrequencies[]{null, new Big5Frequencies(), null, new EucTwFrequencies(), null, null, null};
      } else if (selected == MODE_KOREAN) {
         // This branch leaves referenceFrequencies null, so hasReferenceFrequencies is false and
         // Korean mode never starts the analysis.
         this.probers = new CharsetTableBase[]{new Utf8Verifier(), new EucKrVerifier(), new Iso2022KrVerifier(), new Cp1252Verifier(), new Utf16BeVerifier(), new Utf16LeVerifier()};
      } else if (selected == MODE_SIMPLIFIED_CHINESE) {
         this.probers = new CharsetTableBase[]{new Utf8Verifier(), new Gb2312Verifier(), new Gb18030Verifier(), new Iso2022CnVerifier(), new HzVerifier(), new Cp1252Verifier(), new Utf16BeVerifier(), new Utf16LeVerifier()};
      } else if (selected == MODE_JAPANESE) {
         this.probers = new CharsetTableBase[]{new Utf8Verifier(), new ShiftJisVerifier(), new EucJpVerifier(), new Iso2022JpVerifier(), new Cp1252Verifier(), new Utf16BeVerifier(), new Utf16LeVerifier()};
      } else if (selected == MODE_CHINESE) {
         this.probers = new CharsetTableBase[]{new Utf8Verifier(), new Gb2312Verifier(), new Gb18030Verifier(), new Big5Verifier(), new Iso2022CnVerifier(), new HzVerifier(), new EucTwVerifier(), new Cp1252Verifier(), new Utf16BeVerifier(), new Utf16LeVerifier()};
         this.referenceFrequencies = new ByteFrequencies[]{null, new Gb2312Frequencies(), null, new Big5Frequencies(), null, null, new EucTwFrequencies(), null, null, null};
      } else if (selected == MODE_ALL) {
         // The full set has 15 probers, which fits within the 16 slots of proberStates and
         // activeIndexes.
         this.probers = new CharsetTableBase[]{new Utf8Verifier(), new ShiftJisVerifier(), new EucJpVerifier(), new Iso2022JpVerifier(), new EucKrVerifier(), new Iso2022KrVerifier(), new Big5Verifier(), new EucTwVerifier(), new Gb2312Verifier(), new Gb18030Verifier(), new Iso2022CnVerifier(), new HzVerifier(), new Cp1252Verifier(), new Utf16BeVerifier(), new Utf16LeVerifier()};
         this.referenceFrequencies = new ByteFrequencies[]{null, null, new EucJpFrequencies(), null, new EucKrFrequencies(), null, new Big5Frequencies(), new EucTwFrequencies(), new Gb2312Frequencies(), null, null, null, null, null, null};
      }

      this.hasReferenceFrequencies = this.referenceFrequencies != null;
      // Every in-range mode assigns an array, and out-of-range modes were mapped to 0, so probers
      // is not null here.
      this.proberCount = this.probers.length;
   }

   /**
    * Returns decided. After an early return, the rest of the buffer is neither examined nor fed to
    * the analyzer. length must not exceed data.length.
    */
   public boolean handleData(byte[] data, int length) {
      for(int pos = 0; pos < length; ++pos) {
         byte current = data[pos];
         int index = 0;

         while(index < this.activeCount) {
            byte state = CharsetTableBase.nextState(this.probers[this.activeIndexes[index]], current, this.proberStates[index]);
            // State 2 means this prober recognizes the input outright, so its name is reported at
            // once.
            if (state == 2) {
               this.reportCharset(this.probers[this.activeIndexes[index]].getName());
               this.decided = true;
               return this.decided;
            }

            if (state == 1) {
               // drop this prober by moving the last active one into its slot
               --this.activeCount;
               // Example: with slots [0,1,2,3] and slot 1 failing, activeCount becomes 3 and slot
               // 1 takes prober 3 together with its state. index is not advanced, so the moved
               // prober is then fed the same byte. When the failing slot is the last one, nothing
               // moves.
               if (index < this.activeCount) {
                  this.activeIndexes[index] = this.activeIndexes[this.activeCount];
                  this.proberStates[index] = this.proberStates[this.activeCount];
               }
            } else {
               // Any other state is kept for the next byte, and the next slot is tested.
               this.proberStates[index++] = state;
            }
         }

         // When no prober survives, detection ends with no report, and getProbedCharsets then
         // answers nomatch; a single survivor is reported.
         if (this.activeCount <= 1) {
            if (1 == this.activeCount) {
               this.reportCharset(this.probers[this.activeIndexes[0]].getName());
            }

            this.decided = true;
            return this.decided;
         }

         // If exactly one survivor is not a UCS-2 form, it is taken as the answer.
         int candidates = 0;
         int lastCandidate = 0;

         for(int index2 = 0; index2 < this.activeCount; ++index2) {
            if (!this.probers[this.activeIndexes[index2]].isUcs2() && !this.probers[this.activeIndexes[index2]].isUcs2()) {
               ++candidates;
               lastCandidate = index2;
            }
         }

         // Example: if one non-UCS-2 prober and the two UTF-16 probers remain, candidates is 1 and
         // that prober is reported.
         if (1 == candidates) {
            this.reportCharset(this.probers[this.activeIndexes[lastCandidate]].getName());
            this.decided = true;
            return this.decided;
         }
      }

      // Reached only when the whole buffer passed without a decision.
      if (this.needsAnalysis) {
         this.feedAnalyzer(data, length);
      }

      return this.decided;
   }

   /**
    * When exactly two probers remain and one is named GB18030, the other is chosen. The final
    * analysis below still runs whenever needsAnalysis is set, even after that choice.
    */
   public void dataEnd() {
      if (!this.decided) {
         if (this.activeCount == 2) {
            if (this.probers[this.activeIndexes[0]].getName().equals("GB18030")) {
               this.reportCharset(this.probers[this.activeIndexes[1]].getName());
               this.decided = true;
            } else if (this.probers[this.activeIndexes[1]].getName().equals("GB18030")) {
               this.reportCharset(this.probers[this.activeIndexes[0]].getName());
               this.decided = true;
            }
         }

         if (this.needsAnalysis) {
            // Passes no new bytes; it only marks the end, so the analyzer may decide with fewer
            // samples.
            this.runAnalysis((byte[])null, 0, true);
         }
      }

   }

   public void feedAnalyzer(byte[] data, int length) {
      this.runAnalysis(data, length, false);
   }

   /**
    * Counts the survivors that carry reference frequencies and those that are neither UCS-2 nor
    * named GB18030. referenceFrequencies must be non-null, which holds whenever needsAnalysis was
    * taken from hasReferenceFrequencies.
    */
   public void runAnalysis(byte[] data, int length, boolean finished) {
      int withReferenceFrequencies = 0;
      int withoutUcs2 = 0;

      for(int index = 0; index < this.activeCount; ++index) {
         if (null != this.referenceFrequencies[this.activeIndexes[index]]) {
            ++withReferenceFrequencies;
         }

         boolean ucs2 = this.probers[this.activeIndexes[index]].isUcs2();
         if (!ucs2 && !this.probers[this.activeIndexes[index]].getName().equals("GB18030")) {
            ++withoutUcs2;
         }
      }

      // Once at most one active prober has reference frequencies, the analysis stays off until reset.
      // The analyzer's feed result can also switch it off.
      this.needsAnalysis = withReferenceFrequencies > 1;
      if (this.needsAnalysis) {
         this.needsAnalysis = this.analyzer.feed(data, length);
         // && binds tighter than ||, so a decision is tried whenever the analyzer has enough
         // samples, or at end of data when hasMultipleChars is true.
         if (finished && this.analyzer.hasMultipleChars() || this.analyzer.hasEnoughSamples()) {
            // In the built-in sets, every prober with frequencies is neither UCS-2 nor GB18030, so
            // equal counts mean every such survivor can be compared. Example: survivors UTF-8,
            // EUC-KR and Big5 give 2 against 3, and no decision is made.
            if (withReferenceFrequencies == withoutUcs2) {
               this.analyzer.computeFrequencies();
               int best = -1;
               int compared = 0;
               float bestDistance = 0.0F;

               // pick the active prober whose distribution is closest to the sample
               for(int index = 0; index < this.activeCount; ++index) {
                  // A Big5 prober counts toward the totals above but is never picked here. The
                  // smallest weighted distance wins, and on a tie the earlier slot is kept.
                  if (null != this.referenceFrequencies[this.activeIndexes[index]] && !this.probers[this.activeIndexes[index]].getName().equals("Big5")) {
                     float distance = this.analyzer.weightedDistance(this.referenceFrequencies[this.activeIndexes[index]].getLeadFrequencies(), this.referenceFrequencies[this.activeIndexes[index]].getLeadWeight(), this.referenceFrequencies[this.activeIndexes[index]].getTrailFrequencies(), this.referenceFrequencies[this.activeIndexes[index]].getTrailWeight());
                     // compared starts at 0, so the first eligible prober always becomes the
                     // initial best.
                     if (0 == compared++ || bestDistance > distance) {
                        bestDistance = distance;
                        best = index;
                     }
                  }
               }

               // best stays -1 when every eligible survivor was skipped, and then nothing is
               // reported.
               if (best >= 0) {
                  this.reportCharset(this.probers[this.activeIndexes[best]].getName());
                  this.decided = true;
               }
            }
         }
      }

   }

   /**
    * Lists names in the current slot order, which changes as probers drop out; the placeholder
    * nomatch is returned when none remain.
    */
   public String[] getProbedCharsets() {
      String[] names;
      if (this.activeCount <= 0) {
         names = new String[]{"nomatch"};
         return names;
      } else {
         names = new String[this.activeCount];

         for(int index = 0; index < this.activeCount; ++index) {
            names[index] = this.probers[this.activeIndexes[index]].getName();
         }

         return names;
      }
   }

   /**
    * May be called from handleData, dataEnd or runAnalysis with the chosen name.
    */
   public abstract void reportCharset(String name);
}
