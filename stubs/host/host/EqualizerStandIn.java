// Host side (Robolectric): a stand-in for a phone's equalizer effect, which Robolectric's own shadow
// does not model: five bands from -15 dB to +15 dB, ten presets whose choice sets the five levels,
// and a level per band. Registered in src/test/resources/robolectric.properties.
package host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@Implements(Equalizer.class)
public class EqualizerStandIn extends ShadowEqualizer {
    private static final short MIN_LEVEL = -1500;
    private static final short MAX_LEVEL = 1500;
    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    private static final String[] PRESET_NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    private static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};

    private final short[] levels = new short[CENTER_FREQUENCIES.length];
    private short preset;

    @Implementation
    @Override
    protected int native_setParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer key = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        short number = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort();
        switch (key.getInt()) {
            case Equalizer.PARAM_BAND_LEVEL:
                // Setting a band keeps the current preset as it was, unlike the platform's
                // equalizer, which then reports the custom preset; a band or preset number out of
                // range throws here instead of giving an error status.
                levels[key.getInt()] = number;
                return 0;
            case Equalizer.PARAM_CURRENT_PRESET:
                preset = number;
                System.arraycopy(PRESET_LEVELS[number], 0, levels, 0, levels.length);
                return 0;
            default:
                return super.native_setParameter(paramSize, param, valueSize, value);
        }
    }

    /** Writes the answer into value and returns its size in bytes. */
    @Implementation
    @Override
    protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer key = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        ByteBuffer answer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        switch (key.getInt()) {
            case Equalizer.PARAM_NUM_BANDS:
                answer.putShort((short) levels.length);
                break;
            case Equalizer.PARAM_LEVEL_RANGE:
                answer.putShort(MIN_LEVEL).putShort(MAX_LEVEL);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                answer.putShort(levels[key.getInt()]);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                answer.putInt(CENTER_FREQUENCIES[key.getInt()]);
                break;
            case Equalizer.PARAM_CURRENT_PRESET:
                answer.putShort(preset);
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                answer.putShort((short) PRESET_NAMES.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                answer.put(PRESET_NAMES[key.getInt()].getBytes(StandardCharsets.ISO_8859_1));
                break;
            default:
                return super.native_getParameter(paramSize, param, valueSize, value);
        }
        return answer.position();
    }
}
