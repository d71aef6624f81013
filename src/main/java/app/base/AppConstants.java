/*
 * Holds shared integer constants: ZERO, and one Scenes instance whose final fields give the
 * numeric sound-scene codes, numbered 1 to 20 with 3 absent.
 */
package app.base;

public class AppConstants {
    public static final  int  ZERO=0;

    /** The sound scenes WriteSoundUtil plays (same codes as SoundConstants.WRITE). */
    public static final Scenes SoundScenes = new Scenes();

    /**
     * The codes are instance fields, so callers read them through the shared instance. For
     * example, AppConstants.SoundScenes.wrongBook gives 8 and
     * AppConstants.SoundScenes.writeNotIntArea gives 20.
     */
    public static final class Scenes {
        public final int writeStart1 = 1;
        public final int writeStart2 = 2;
        public final int writeUnfinish = 4;
        public final int dictateWrong = 5;
        public final int dictateFinish = 6;
        public final int dictateUsed = 7;
        public final int wrongBook = 8;
        public final int wrongPage = 9;
        public final int wrongContent = 10;
        public final int penConnectFailed = 11;
        public final int writeLibraryFinished = 12;
        public final int dictateUnfinished = 13;
        public final int writeCountLess = 14;
        public final int writeCountMore = 15;
        public final int writeLengthLess = 16;
        public final int writeLengthMore = 17;
        public final int writeOrderDiff = 18;
        public final int writeStrokeDiff = 19;
        public final int writeNotIntArea = 20;
    }

}
